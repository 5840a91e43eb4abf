/*
 * Placeable that shows text, with color, alpha, opacity, font size, line width, maximum line count
 * and z-index access; setFontSize takes a float, but getFontSize returns an int.
 */
package app.widget;

public interface LabelActor extends Placeable {
    void setColor(com.badlogic.gdx.graphics.Color color);

    void setBounds(float x, float y, float width, float height);

    void setText(String need);

    String getText();

    void setAlpha(float alpha);

    com.badlogic.gdx.graphics.Color getColor();

    int getZIndex();

    float getAlpha();

    void setLineWidth(float lineWidth);

    void setFontSize(float fontSize);

    int getFontSize();

    void setMaxLines(int lines);

    void setOpacity(float alpha);
}
