package model;

import platform.Alignment;
import platform.DataSet;
import platform.Model;

/**
 * The alignment GREAT produced for the data set, read from seeds/GREAT/.
 */
public class GREAT extends Model {
    @Override
    public Alignment align(DataSet dataSet) {
        return new AlignmentFetcher("GREAT", dataSet.getName().split("-")[1].trim()).align(dataSet);
    }

    @Override
    public void describeContent() {

    }
}
