package model;

import platform.Alignment;
import platform.DataSet;
import platform.Model;

/**
 * The alignment MAGNAPP produced for the data set, read from seeds/MAGNA/.
 */
public class MAGNAPP extends Model {
    @Override
    public Alignment align(DataSet dataSet) {
        return new AlignmentFetcher("MAGNA", dataSet.getName().split("-")[1].trim()).align(dataSet);
    }

    @Override
    public void describeContent() {

    }
}
