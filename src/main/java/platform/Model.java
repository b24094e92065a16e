/*
 * Abstract alignment method with a factory that builds one of seven named implementations, names
 * it and describes it. A helper prints four standard scores for a given alignment, labelled with a
 * caller-supplied name.
 */
package platform;

import apex.javatool.console.gui.Describable;

import metric.CommonEdge;
import metric.ICS;
import metric.NodePrecision;
import metric.S3;

import model.BAPPIN;
import model.BatchBAPPIN;
import model.GRAAL;
import model.GREAT;
import model.MAGNAPP;
import model.MIGRAAL;
import model.ReGRAAL;

public abstract class Model extends Describable{

    /**
     * Names must match exactly. An unknown name prints a message and returns null, which Entry
     * skips.
     */
    public static Model fetch(String name)
    {
        Model model = null;
        if(name.equals("MAGNAPP")) model = new MAGNAPP();
        if(name.equals("GREAT")) model = new GREAT();
        
        if(name.equals("GRAAL"))model = new GRAAL();
        if(name.equals("ReGRAAL"))model = new ReGRAAL();
        if(name.equals("MIGRAAL"))model = new MIGRAAL();
        
        if(name.equals("BAPPIN")) model = new BAPPIN();
	if(name.equals("BatchBAPPIN")) model = new BatchBAPPIN();
        if(model!=null)
        {
            model.setName("Model - "+name);
            model.describe();
            return model;
        }
        
        System.err.println("Unknown Model : "+name); 
        return null;
    }
    
    public abstract Alignment align(DataSet dataSet);
    
    public void evaluate(String name,DataSet dataSet , Alignment align)
    {
        // The edge score uses the overload that takes the two networks rather than the whole data
        // set.
        double ec = new CommonEdge().evaluate(align,dataSet.getNetA(),dataSet.getNetB());
        double nc = new NodePrecision().evaluate(align,dataSet);
        double ics = new ICS().evaluate(align,dataSet);
        double s3  = new S3().evaluate(align,dataSet);
        // Each score is multiplied by 100 and shown with two decimals, so 0.4567 prints as 45.67%.
        System.out.println(String.format("%10s : EC - %.2f%% NC - %.2f%% ICS - %.2f%% S3 - %.2f%%",
                name,ec*100,nc*100,ics*100,s3*100));
    }
}
