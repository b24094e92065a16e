package model;

import platform.Alignment;
import platform.DataSet;
import platform.Model;

/**
 * The alignment GRAAL produced for the data set, read from seeds/GRAAL/.
 */
public class GRAAL extends Model {
    @Override
    public Alignment align(DataSet dataSet) {
        return new AlignmentFetcher("GRAAL", dataSet.getName().split("-")[1].trim()).align(dataSet);
    }

    @Override
    public void describeContent() {

    }
}
