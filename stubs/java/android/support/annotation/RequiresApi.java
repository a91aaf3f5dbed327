// Stand-in for the support library's @RequiresApi annotation.
package android.support.annotation;

public @interface RequiresApi {
    /**
     * Only api, with no default; the library also has value, and both default to 1.
     */
    int api();
}
