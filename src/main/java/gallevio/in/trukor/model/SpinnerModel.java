package gallevio.in.trukor.model;

/**
 * One row of the truck and driver pickers: the title shown and the id sent.
 */
public class SpinnerModel {

    private String title;
    private String id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
