package metric;

import apex.javatool.data.structure.Network;

import platform.Alignment;
import platform.DataSet;
import platform.Metric;

/**
 * Edge correctness: the share of network A links whose aligned endpoints are also linked in network B.
 */
public class CommonEdge extends Metric {
    @Override
    public double evaluate(Alignment alignment, DataSet dataSet) {
        return evaluate(alignment, dataSet.getNetA(), dataSet.getNetB());
    }

    public double evaluate(Alignment alignment, Network netA, Network netB) {
        return conserved(alignment, netA, netB) / (links(netA) + 0.0);
    }

    /**
     * A links whose aligned endpoints are linked in B, each counted from both ends as ICS counts.
     */
    static int conserved(Alignment alignment, Network netA, Network netB) {
        int cnt = 0;
        for (int i : netA.getNodes())
            for (int j : netA.getLinks(i)) {
                int ti = alignment.getAlign(i);
                int tj = alignment.getAlign(j);
                if (ti != -1 && tj != -1 && netB.hasLink(ti, tj))
                    cnt++;
            }
        return cnt;
    }

    /**
     * The links of a network, each counted from both ends.
     */
    static int links(Network network) {
        return network.getNodes().stream().mapToInt(i -> network.getLinks(i).size()).sum();
    }
}
