/*
 * Builds one child traverser and a root traverser that delegates to it, so both getters return the
 * same two shared instances for the provider's lifetime.
 */
package viewability;

public class ViewTraverserProvider
{
    private final ViewTraverser rootTraverser;
    private final ViewTraverser childTraverser;

    public ViewTraverserProvider()
    {
        childTraverser = new ChildViewTraverser();
        rootTraverser = new RootViewTraverser(childTraverser);
    }

    public ViewTraverser getRootTraverser()
    {
        return rootTraverser;
    }

    public ViewTraverser getChildTraverser()
    {
        return childTraverser;
    }
}
