package helpers;

/** Small string helpers shared by the log writers. */
public final class ParcelHelper {
    private ParcelHelper() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
