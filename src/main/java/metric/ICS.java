/*
 * Scores an alignment as cnt / subEdge: cnt counts A edges whose two ends map onto a linked B
 * pair, and subEdge counts B edges that leave an aligned A node's image toward a node that has an
 * A partner.
 */
package metric;

import platform.Alignment;
import platform.DataSet;
import platform.Metric;

public class ICS extends Metric{
    @Override
    public double evaluate(Alignment alignment, DataSet dataSet) {
        int cnt = 0;
        int subEdge = 0;
        for (int i: dataSet.getNetA().getNodes())
            for (int j: dataSet.getNetA().getLinks(i)){
                int ti = alignment.getAlign(i);
                int tj = alignment.getAlign(j);
                if (ti != -1 && tj != -1 && dataSet.getNetB().hasLink(ti, tj))
                    cnt ++;
            }
        for (int i: dataSet.getNetA().getNodes()){
            int ti = alignment.getAlign(i);
            if (ti != -1)
                for (int tj: dataSet.getNetB().getLinks(ti))
                    if (alignment.getReverseAlign(tj) != -1)
                        subEdge++;
        }
        // Adding 0.0 forces floating division, so cnt 3 and subEdge 4 give 0.75.
        return cnt / (subEdge + 0.0);
    }
}
