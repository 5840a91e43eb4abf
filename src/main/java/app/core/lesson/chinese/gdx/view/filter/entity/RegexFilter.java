package app.core.lesson.chinese.gdx.view.filter.entity;

import com.obmebex.ai.chinese.gdx.view.pane.base.BaseContentPane;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.EntityFilter;

import java.util.regex.Pattern;

/**
 * passes entities whose name, without the pane's prefix, matches a regular expression as a whole
 */
public class RegexFilter extends EntityFilter {

    private final BaseContentPane pane;

    private final Pattern pattern;

    public RegexFilter(BaseContentPane pane, String regex) {
        this.pane = pane;
        this.pattern = Pattern.compile(regex);
    }

    @Override
    public boolean accept(Entity entity) {
        String name = entity.getName();
        return name != null && pattern.matcher(pane.stripPanePrefix(name)).matches();
    }
}
