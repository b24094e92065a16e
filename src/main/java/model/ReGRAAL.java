package model;

import platform.Alignment;
import platform.DataSet;
import platform.Model;

/**
 * The alignment ReGRAAL produced for the data set, read from seeds/ReGRAAL/.
 */
public class ReGRAAL extends Model {
    @Override
    public Alignment align(DataSet dataSet) {
        return new AlignmentFetcher("ReGRAAL", dataSet.getName().split("-")[1].trim()).align(dataSet);
    }

    @Override
    public void describeContent() {

    }
}
