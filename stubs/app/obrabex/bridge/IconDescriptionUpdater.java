// Stand-in for a Material end-icon listener: refreshes the icon's content description.
package app.obrabex.bridge;

public interface IconDescriptionUpdater {
    void updateIconDescription();
}
