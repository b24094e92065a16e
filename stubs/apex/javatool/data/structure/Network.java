package apex.javatool.data.structure;

import apex.javatool.console.gui.Describable;
import apex.javatool.io.FileOps;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Stand-in for the apex.javatool library: an undirected graph of named nodes with ids 0..size-1,
 * read from and written to LEDA .gw text files.
 */
public class Network extends Describable {
    private ArrayList<String> names = new ArrayList<>();
    private HashMap<String, Integer> ids = new HashMap<>();
    private ArrayList<HashSet<Integer>> links = new ArrayList<>();

    /**
     * Reads the LEDA.GRAPH line, two type lines, an optional direction line, the nodes as |{name}|
     * and the edges as "src dst 0 |{}|" with 1-based node numbers.
     */
    public void loadLEDA(String file) {
        List<String> lines = FileOps.LoadFilebyLine(file);
        lines.removeIf(line -> line.isBlank() || line.startsWith("#"));
        int at = 3;
        if (lines.get(at).trim().startsWith("-"))
            at++;
        int nodes = Integer.parseInt(lines.get(at++).trim());
        for (int k = 0; k < nodes; k++) {
            String line = lines.get(at++).trim();
            String name = line.substring(2, line.length() - 2);
            ids.put(name, names.size());
            names.add(name);
            links.add(new HashSet<>());
        }
        int edges = Integer.parseInt(lines.get(at++).trim());
        for (int k = 0; k < edges; k++) {
            String[] sep = lines.get(at++).trim().split("\\s+");
            int a = Integer.parseInt(sep[0]) - 1;
            int b = Integer.parseInt(sep[1]) - 1;
            links.get(a).add(b);
            links.get(b).add(a);
        }
    }

    /**
     * Writes the network in LEDA format, creating the file's folder first. The int is taken as the
     * callers give it: no caller shows what it sets, so it changes nothing here.
     */
    public void saveLEDA(String file, int mode) {
        FileOps.createDir(file);
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            out.println("LEDA.GRAPH\nstring\nshort\n-2");
            out.println(size());
            names.forEach(name -> out.println("|{" + name + "}|"));
            out.println(linkCount());
            for (int a = 0; a < size(); a++)
                for (int b : links.get(a))
                    if (a < b)
                        out.println((a + 1) + " " + (b + 1) + " 0 |{}|");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Renumbers the nodes 0..size-1 in name order.
     */
    public void order() {
        ArrayList<String> sorted = new ArrayList<>(names);
        Collections.sort(sorted);
        HashMap<String, Integer> newIds = new HashMap<>();
        sorted.forEach(name -> newIds.put(name, newIds.size()));
        ArrayList<HashSet<Integer>> newLinks = new ArrayList<>();
        for (String name : sorted)
            newLinks.add(links.get(ids.get(name)).stream().map(old -> newIds.get(names.get(old)))
                    .collect(Collectors.toCollection(HashSet::new)));
        names = sorted;
        ids = newIds;
        links = newLinks;
    }

    public int size() {
        return names.size();
    }

    public List<Integer> getNodes() {
        return IntStream.range(0, size()).boxed().collect(Collectors.toList());
    }

    private int linkCount() {
        return links.stream().mapToInt(HashSet::size).sum() / 2;
    }

    public HashSet<Integer> getLinks(int id) {
        return links.get(id);
    }

    public boolean hasLink(int a, int b) {
        return links.get(a).contains(b);
    }

    /**
     * -1 for an unknown name.
     */
    public int getNodeID(String name) {
        return ids.getOrDefault(name, -1);
    }

    @Override
    public void describeContent() {
        System.out.println("Nodes : " + size() + " Links : " + linkCount());
    }
}
