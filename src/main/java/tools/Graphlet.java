/*
 * Holds 73 counts per node of a network, produced by an external ncount tool and cached on disk by
 * network name. calcSim compares two such count vectors with a weighted, log-scaled distance. A
 * constructor must run before calcSim, since it fills the shared static weights.
 */
package tools;

import apex.javatool.data.structure.Network;
import apex.javatool.io.FileOps;
import apex.javatool.math.RandomOps;
import apex.javatool.platform.config.Config;
import apex.javatool.platform.system.SystemCall;

public class Graphlet
{

    private int[][] cnt;

    public int[] vector(int u)
    {
        return cnt[u];
    }
    private static int[] o = new int[0];
    private static double[] w = new double[0];

    /**
     * For each of the 73 entries, the gap between log(u+1) and log(v+1) is divided by log(max+2)
     * and weighted, and the weighted mean is returned. Example: counts 0 and 3 give |0 - 1.386| /
     * 1.609 ≈ 0.86, and equal counts give 0.
     */
    public static double calcSim(int[] u, int[] v)
    {
        double res = 0;
        double sum = 0;
        for (int i = 0; i < 73; i++)
        {
            res += w[i] * Math.abs(Math.log(u[i] + 1) - Math.log(v[i] + 1)) / Math.log(Math.max(u[i], v[i])+2);
            sum += w[i];
        }
        return res / sum;
    }

    public Graphlet(Network network)
    {
        String path = "results/ncount/" + network.getName() + "/";
        FileOps.createDir("results/ncount/");
        // Counts are computed only when no cache directory exists for this network name. The
        // network is written to a randomly named workspace folder, ncount runs there, and the
        // folder is then moved into the cache.
        if (!FileOps.exist(path))
        {
            String tmpPath = Config.getString("WorkSpace") + "Graphlet/tmp-" + RandomOps.genInt(100000) + "/";
            FileOps.createDir(tmpPath);
            network.saveLEDA(tmpPath + "net.gw", 3);
            SystemCall.execute("tools/GRAAL/ncount" + " " + tmpPath + "net.gw" + " " + tmpPath + "net");
            FileOps.move(tmpPath, path);
        }
        this.cnt = new int[network.size()][73];
        
        for (String line : FileOps.LoadFilebyLine(path + "net.ndump2"))
        {
            // Each line is a node name followed by 73 space-separated counts.
            String [] sep = line.split(" ");
            int id = network.getNodeID(sep[0]);
            // unknown node names are taken as 1-based numeric ids
            if(id==-1)
                id =Integer.valueOf(sep[0])-1;
            for (int i = 1; i < 74; i++)
                this.cnt[id][i-1] = Integer.valueOf(sep[i]);
        }
    
        w = new double[73];
        for(int i =0;i<73;i++)
            w[i]=1;
        
    }
}
