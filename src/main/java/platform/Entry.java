/*
 * Command-line entry point that builds the configuration and loads every listed data set, model
 * and metric. It then runs each model on each data set and prints each metric's score for the
 * result.
 */
package platform;

import apex.javatool.platform.config.Config;

import java.util.LinkedList;

public class Entry
{

    public static void main(String[] argv) throws Exception
    {
        // With exactly six arguments the template config is loaded and then overridden. argv[0] is
        // a data set name that gets the LEDA- prefix, and the rest fill the BAPPIN seed, remain
        // ratio, random sample, top sample and candidate settings. Any other non-zero count treats
        // argv[0] as a config file, and no arguments loads Config.txt.
        if (argv.length == 6)
        {
            Config.load("Config-Template.txt");
            Config.setValue("BAPPIN-MaxRound", "1000");
            Config.setValue("BAPPIN-Alignment", "Greedy");
            Config.setValue("DataSets", "LEDA-"+argv[0]);
            Config.setValue("BAPPIN-Seed",argv[1]);
            Config.setValue("BAPPIN-RemainRatio",argv[2]);
            Config.setValue("BAPPIN-RandomSample",argv[3]);
            Config.setValue("BAPPIN-TopSample",argv[4]);
            Config.setValue("BAPPIN-Candidate",argv[5]);
            
        }else if(argv.length >0)
            Config.load(argv[0]);
        else
            Config.load("Config.txt");

        LinkedList<DataSet> dataSets = new LinkedList<DataSet>();
        // Lists are separated by semicolons. An entry whose fetch returns null is skipped, so an
        // unknown name only prints a message.
        for (String dataSetConfig : Config.getString("DataSets").split(";"))
        {
            DataSet dataset = DataSet.fetch(dataSetConfig);
            if (dataset != null)
                dataSets.add(dataset);
        }

        LinkedList<Model> models = new LinkedList<Model>();
        for (String modelName : Config.getString("Models").split(";"))
        {
            Model model = Model.fetch(modelName);
            if (model != null)
                models.add(model);
        }

        LinkedList<Metric> metrics = new LinkedList<Metric>();
        for (String metricName : Config.getString("Metrics").split(";"))
        {
            Metric metric = Metric.fetch(metricName);
            if (metric != null)
                metrics.add(metric);
        }
        
        for (DataSet dataSet : dataSets)
        {
            for (Model model : models)
            {
                // Each model aligns each data set once, and every metric scores that alignment,
                // printed as metric-model-dataset : value.
                Alignment alignment = model.align(dataSet);
                
                for (Metric metric : metrics)
                    System.out.println(metric.getName()+"-"+model.getName()+"-"+dataSet.getName()+" : "+metric.evaluate(alignment, dataSet));
            }
        }
    }
}
