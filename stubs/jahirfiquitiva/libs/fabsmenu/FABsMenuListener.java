// Stand-in for FABsMenu's FABsMenuListener (jahirfiquitiva.libs.fabsmenu.FABsMenuListener). A click toggles the menu.
package jahirfiquitiva.libs.fabsmenu;

public abstract class FABsMenuListener {
    public void onMenuClicked(FABsMenu fabsMenu) {
        fabsMenu.toggle();
    }

    public void onMenuCollapsed(FABsMenu fabsMenu) {
    }

    public void onMenuExpanded(FABsMenu fabsMenu) {
    }
}
