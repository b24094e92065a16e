package apex.javatool.console.gui;

/**
 * Stand-in for the apex.javatool library: a named thing that prints its name and then its content.
 */
public abstract class Describable {
    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void describe() {
        System.out.println(name);
        describeContent();
    }

    public abstract void describeContent();
}
