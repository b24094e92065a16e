package metric;

import apex.javatool.data.structure.Network;

import platform.Alignment;
import platform.DataSet;
import platform.Metric;

/**
 * Symmetric substructure score: conserved links over the network A links plus the network B links
 * among aligned B nodes, less the conserved ones.
 */
public class S3 extends Metric {
    @Override
    public double evaluate(Alignment alignment, DataSet dataSet) {
        Network netA = dataSet.getNetA();
        Network netB = dataSet.getNetB();
        int conserved = CommonEdge.conserved(alignment, netA, netB);
        int inducedB = 0;
        for (int i : netA.getNodes()) {
            int ti = alignment.getAlign(i);
            if (ti != -1)
                for (int tj : netB.getLinks(ti))
                    if (alignment.getReverseAlign(tj) != -1)
                        inducedB++;
        }
        return conserved / (CommonEdge.links(netA) + inducedB - conserved + 0.0);
    }
}
