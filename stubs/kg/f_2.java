// Stand-in for Branch's BranchError (minified name); the stand-in session never fails.
package kg;

public class f_2 {
}
