/*
 * Exposes the Android delete-packages permission name as a string constant.
 */
package fenlerix.mobile.governmentwebsite;

public final class Manifest {
    public static final class permission {
        public static final String DELETE_PACKAGES="android.permission.DELETE_PACKAGES";
    }
}
