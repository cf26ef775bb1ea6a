package app.guide;

/**
 * One guide card: an image, a title and a description.
 */
public class GuideItem {
    public int imageRes;
    public String title;
    public String description;
}
