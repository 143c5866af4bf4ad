/*
 * Pairs a recommendation text with an optional HBFile and a hot flag.
 */
package submodules.huaban.common.Models;

public class HBRecommendWord {
    private HBFile file;
    /**
     * Boxed Boolean, so hot may be null; Boolean.TRUE.equals(getHot()) tests it without the risk
     * of unboxing null.
     */
    private Boolean hot;
    private String text;

    public HBFile getFile() {
        return file;
    }

    public Boolean getHot() {
        return hot;
    }

    public String getText() {
        return text;
    }

    public void setFile(HBFile file) {
        this.file = file;
    }

    public void setHot(Boolean hot) {
        this.hot = hot;
    }

    public void setText(String text) {
        this.text = text;
    }
}
