/*
 * Bitmap text widget over a RichTextFont; every setText call is passed on to the font too, even
 * when the widget's text is unchanged.
 */
package app.text.label;

import com.obmebex.gdx.text.RichTextFont;

import app.widget.LabelActor;

public class RichTextWidget extends BitmapTextWidget implements LabelActor {

    public RichTextWidget(RichTextFont font) {
        super(font);
    }

    @Override
    public void setText(String text) {
        super.setText(text);
        ((RichTextFont) font).setText(text);
    }
}
