/*
 * Abstract scorer for an alignment on a data set, with a factory that maps four known names to
 * concrete metrics.
 */
package platform;

import metric.CommonEdge;
import metric.ICS;
import metric.NodePrecision;
import metric.S3;

public abstract class Metric {

    private String name;
    public void setName(String setto)
        {name = setto;}
    public String getName()
        {return name;}
    /**
     * A known name gets the Metric - prefix; an unknown name prints a message and returns null.
     */
    public static Metric fetch(String name)
    {
        Metric metric = null;
        if (name.equals("CommonEdge")) metric = new CommonEdge();
        if (name.equals("NodePrecision")) metric = new NodePrecision();
        if (name.equals("ICS")) metric = new ICS();
        if (name.equals("S3")) metric = new S3();
        if (metric != null)
        {
            metric.setName("Metric - "+name);
            return metric;
        }

        System.err.println("Unknown Metric : " + name);
        return null;
    }
    
    public abstract double evaluate(Alignment alignment,DataSet dataSet);
}
