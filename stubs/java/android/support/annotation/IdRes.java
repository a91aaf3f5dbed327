// Stand-in for the support library's @IdRes annotation.
package android.support.annotation;

public @interface IdRes {
}
