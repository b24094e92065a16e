/*
 * Loads an alignment from a text file of node-name pairs and turns each name into an ID through
 * network A and network B; the reverse flag swaps the two columns for files that list the B name
 * first.
 */
package model;

import apex.javatool.io.FileOps;

import platform.Alignment;
import platform.DataSet;
import platform.Model;

public class AlignmentFetcher extends Model {
    private String dir;
    private boolean reverse;

    public AlignmentFetcher(String method, String data){
        // Method "M" and data "d" give the path seeds/M/d.aln.
        dir = "seeds/" + method + "/" + data + ".aln";
        reverse = false;
    }

    public AlignmentFetcher(String dir, boolean reverse) {
        this.dir = dir;
        this.reverse = reverse;
    }

    @Override
    public Alignment align(DataSet data) {
        Alignment alignment = new Alignment();
        for (String line: FileOps.LoadFilebyLine(dir)){
            // Tokens split on runs of spaces and tabs; a line with fewer than two tokens throws on
            // sep[1].
            String[] sep = line.split("[ \t]+");
            if (reverse){
                String t = sep[0];
                sep[0] = sep[1];
                sep[1] = t;
            }
            alignment.add(data.getNetA().getNodeID(sep[0]), data.getNetB().getNodeID(sep[1]));
        }
        return alignment;
    }

    @Override
    public void describeContent() {

    }
}
