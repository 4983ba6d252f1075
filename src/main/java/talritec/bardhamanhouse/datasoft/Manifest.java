/*
 * Holds the app's C2D_MESSAGE permission name as a constant for code that refers to it.
 */
package talritec.bardhamanhouse.datasoft;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="talritec.bardhamanhouse.datasoft.permission.C2D_MESSAGE";
    }
}
