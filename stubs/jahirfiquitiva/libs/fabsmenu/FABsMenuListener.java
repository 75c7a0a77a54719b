// Stand-in for FABsMenu's FABsMenuListener (jahirfiquitiva.libs.fabsmenu.FABsMenuListener). a/b/c are the obfuscated
// onMenuClicked/onMenuCollapsed/onMenuExpanded: a subclass overrides either form. A click toggles the menu.
package jahirfiquitiva.libs.fabsmenu;

public abstract class FABsMenuListener {
    public void onMenuClicked(FABsMenu fabsMenu) {
        a(fabsMenu);
    }

    public void a(FABsMenu fabsMenu) {
        fabsMenu.toggle();
    }

    public void onMenuCollapsed(FABsMenu fabsMenu) {
        b(fabsMenu);
    }

    public void b(FABsMenu fabsMenu) {
    }

    public void onMenuExpanded(FABsMenu fabsMenu) {
        c(fabsMenu);
    }

    public void c(FABsMenu fabsMenu) {
    }
}
