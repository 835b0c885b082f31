/*
 * Row type stored through LitePal with nine public String fields; score is text too, so any
 * numeric use needs parsing.
 */
package screens.recordings.edit.entity;

import org.litepal.crud.LitePalSupport;

public class YouxiModel extends LitePalSupport {
    public String sysId;
    public String title;
    public String image;
    public String biaoqian;
    public String type;
    public String renqi;
    public String huamian;
    public String yunyingshang;
    public String score;
}
