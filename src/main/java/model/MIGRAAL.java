package model;

import platform.Alignment;
import platform.DataSet;
import platform.Model;

/**
 * The alignment MIGRAAL produced for the data set, read from seeds/MIGRAAL/.
 */
public class MIGRAAL extends Model {
    @Override
    public Alignment align(DataSet dataSet) {
        return new AlignmentFetcher("MIGRAAL", dataSet.getName().split("-")[1].trim()).align(dataSet);
    }

    @Override
    public void describeContent() {

    }
}
