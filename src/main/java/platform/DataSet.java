/*
 * Loads two networks in LEDA format from a directory named by a config entry, plus an optional
 * true alignment and optional node-pair similarity scores, and hands them to models and metrics.
 * fetch is the only builder. It reads and names both networks and orders them, then tries the
 * alignment file and the score files. Each of those two reads fails on its own without stopping
 * the load. Node-pair scores are keyed by (node id in A, node id in B).
 */
package platform;

import apex.javatool.console.gui.Describable;
import apex.javatool.data.structure.Network;
import apex.javatool.data.structure.Pair;
import apex.javatool.io.FileOps;
import apex.javatool.platform.config.Config;

import java.io.File;
import java.util.HashMap;

public class DataSet extends Describable
{
    protected Network netA;
    protected Network netB;
    
    protected Alignment truth;
    /**
     * Keyed by (id in netA, id in netB); it stays null when no score file is read, which is what
     * hasNodeSim reports.
     */
    protected HashMap<Pair<Integer,Integer>,Double> nodeSim;
    
    public Network getNetA()
        { return netA;}
    public Network getNetB()
        { return netB;}
    public Alignment getTruth()
        { return truth; }
    public HashMap<Pair<Integer,Integer>,Double> getNodeSim()
        { return nodeSim; }
    public boolean hasNodeSim()
        { return (nodeSim!=null); }
    /**
     * Looks up the score for node u of A and node v of B; a pair with no entry yields -1.
     */
    public double getNodeSim(int u,int v)
    {
        Pair<Integer,Integer> q = new Pair<>(u,v);
        if (nodeSim.containsKey(q))
            return nodeSim.get(q);
        return -1;
    }
    
    public static DataSet fetch(String configName)
    {
        DataSet dataSet = null;
        
        // Only names starting with LEDA are recognised; any other name leaves dataSet null and
        // reaches the unknown-dataset message. The part after the first dash names the data set,
        // and Config maps the full name to a directory path that the file names are appended to.
        if(configName.startsWith("LEDA"))
        {
            dataSet = new DataSet();
            
            dataSet.setName("DataSet - "+configName.split("-")[1]);
            
            dataSet.netA = new Network();
            dataSet.netA.loadLEDA(Config.getString(configName)+"networkA.gw");
            dataSet.netB = new Network();
            dataSet.netB.loadLEDA(Config.getString(configName)+"networkB.gw");
            
            String actualName = configName.split("-")[1];
            
            // Network names come from that part, so YY10 gives Y0 and Y10, and a four-character
            // name such as ABCD gives AB and CD. The YY test runs first, so a four-character name
            // starting with YY takes the first branch.
            if(actualName.startsWith("YY"))
            {
                dataSet.netA.setName("Y0");
                dataSet.netB.setName(actualName.substring(1));
            
            }else if(actualName.length()==4)
            {
                dataSet.netA.setName(actualName.substring(0,2));
                dataSet.netB.setName(actualName.substring(2));
            
            }else
            {
                // B's name differs from A's, as the orbit counts are cached by network name.
                dataSet.netA.setName(actualName);
                dataSet.netB.setName(actualName+"-B");
            }
            
            
            
        }
        
        if(dataSet!=null)
        {
            dataSet.netA.order();
            dataSet.netB.order();
            
            try{
            Alignment truth = new Alignment();
            truth.setName("True Alignment");

            // Each line holds two node ids separated by a comma. A line whose two ids differ is
            // still added but is reported on standard error. Any failure, such as a missing file,
            // leaves truth null.
            for (String line : FileOps.LoadFilebyLine(Config.getString(configName)+"alignment.csv"))
            {
                truth.add(Integer.valueOf(line.split(",")[0]), Integer.valueOf(line.split(",")[1]));
                if (Integer.valueOf(line.split(",")[0]).compareTo(Integer.valueOf(line.split(",")[1]))!=0)
                    System.err.println("Truth Not Match "+line);
            }

                dataSet.truth = truth;
            }catch(Exception e)
            {System.out.println("No true alignment");}
            try{
                // Every file in the directory whose name ends in evals is read, and each one
                // starts a new map. Each line splits on runs of spaces into two node names and a
                // score. If the first name is not a node of A, the names are read as B then A, so
                // keys are always (A id, B id). Any exception sets nodeSim to null and drops all
                // scores.
                for(String evals:new File(Config.getString(configName)).list())
                {
                    if(evals.endsWith("evals"))
                    {
                        dataSet.nodeSim = new HashMap<Pair<Integer,Integer>,Double>();
                        for (String line : FileOps.LoadFilebyLine(Config.getString(configName)+evals))
                        {
                            String [] sep = line.split(" +");
                            if(dataSet.getNetA().getNodeID(sep[0])!=-1)
                            {
                                dataSet.nodeSim.put(new Pair<>(dataSet.getNetA().getNodeID(sep[0]),dataSet.getNetB().getNodeID(sep[1])),
                                        Double.valueOf(sep[2]));
                            }else
                            {
                                dataSet.nodeSim.put(new Pair<>(dataSet.getNetA().getNodeID(sep[1]),dataSet.getNetB().getNodeID(sep[0])),
                                        Double.valueOf(sep[2]));
                            }
                        
                        }
                    
                    }
                }
            }catch(Exception e){dataSet.nodeSim = null;}
                dataSet.describe();
                return dataSet;
        }
        System.err.println("Unknown DataSet : "+configName);
        return null;
    } 
    
    @Override
    public void describeContent()
    {
        netA.describe();
        netB.describe();
        
        // truth is null when the alignment file could not be read.
        if(truth!=null)
            truth.describe();
    }
}
