package unnamed;

public class ImageStorage {
    // ".png" or ".jpg": the format of the photo being edited, which the saves keep.
    public static String extension = ".jpg";
}
