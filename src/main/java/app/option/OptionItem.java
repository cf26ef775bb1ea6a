/*
 * ShaderEffect subclass whose onResize passes the new width and height straight to setResolution.
 */
package app.option;

public final class OptionItem extends ShaderEffect {

    public OptionItem(String name, int icon) {
        super(name, icon);
    }

    @Override
    public void onResize(int width, int height) {
        setResolution(width, height);
    }

}
