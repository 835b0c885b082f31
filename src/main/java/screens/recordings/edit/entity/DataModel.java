/*
 * Row type stored through LitePal, holding a title and an image string.
 */
package screens.recordings.edit.entity;

import org.litepal.crud.LitePalSupport;

public class DataModel extends LitePalSupport {
    public String title;
    public String image;
}
