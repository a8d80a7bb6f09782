// Stand-in for Hauler's DragDirection (minified name).
package e;

public enum b_2 {
    UP,
    DOWN
}
