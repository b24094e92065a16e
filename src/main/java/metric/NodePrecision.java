package metric;

import platform.Alignment;
import platform.DataSet;
import platform.Metric;

/**
 * Node correctness: the share of the true alignment's pairs that the alignment reproduces, -1 when
 * the data set has no true alignment.
 */
public class NodePrecision extends Metric {
    @Override
    public double evaluate(Alignment alignment, DataSet dataSet) {
        Alignment truth = dataSet.getTruth();
        if (truth == null)
            return -1;
        int pairs = 0;
        int matched = 0;
        for (int i : dataSet.getNetA().getNodes())
            if (truth.getAlign(i) != -1) {
                pairs++;
                if (alignment.getAlign(i) == truth.getAlign(i))
                    matched++;
            }
        return matched / (pairs + 0.0);
    }
}
