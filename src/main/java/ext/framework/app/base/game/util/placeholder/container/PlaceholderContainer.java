package ext.framework.app.base.game.util.placeholder.container;

import com.obmebex.gdx.entity.Entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The drop targets (placeholders) of a drag pane and the item each holds. Its rule says whether the item in a
 * placeholder is the right one.
 */
public class PlaceholderContainer<P extends Entity, I extends Entity> {

    /** Whether a placeholder takes an item as the right one. */
    public interface Rule<P, I> {
        boolean accepts(P placeholder, I item);
    }

    private final Rule<P, I> rule;
    private final List<P> placeholders = new ArrayList<>();
    private final Map<P, I> items = new LinkedHashMap<>();

    public PlaceholderContainer(Rule<P, I> rule) {
        this.rule = rule;
    }

    public void addPlaceholder(P placeholder) {
        placeholders.add(placeholder);
    }

    public List<P> getPlaceholders() {
        return placeholders;
    }

    public boolean isOccupied(Entity placeholder) {
        return items.containsKey(placeholder);
    }

    public boolean containsItem(Entity item) {
        return items.containsValue(item);
    }

    public P getPlaceholderOf(Entity item) {
        for (Map.Entry<P, I> e : items.entrySet()) {
            if (e.getValue() == item) {
                return e.getKey();
            }
        }
        return null;
    }

    public I getItemAt(Entity placeholder) {
        return items.get(placeholder);
    }

    public boolean isFull() {
        return items.size() >= placeholders.size();
    }

    /** The first placeholder holding nothing, or null. */
    public P getFreePlaceholder() {
        for (P p : placeholders) {
            if (!items.containsKey(p)) {
                return p;
            }
        }
        return null;
    }

    public void place(P placeholder, I item) {
        items.put(placeholder, item);
    }

    public void removeItem(Entity item) {
        P p = getPlaceholderOf(item);
        if (p != null) {
            items.remove(p);
        }
    }

    /** The placeholder holds the item the rule takes as right for it. */
    public boolean isSettled(P placeholder) {
        return placeholder != null && items.containsKey(placeholder) && rule.accepts(placeholder, items.get(placeholder));
    }

    /** At least one item is placed, and every placed item is the right one for its placeholder. */
    public boolean isCorrect() {
        if (items.isEmpty()) {
            return false;
        }
        for (P p : items.keySet()) {
            if (!isSettled(p)) {
                return false;
            }
        }
        return true;
    }

    // The names the sentence pane uses.
    public boolean isAllOccupied() { return isFull(); }
    public P getVacantPlaceholder() { return getFreePlaceholder(); }
    public P getSlot(Entity item) { return getPlaceholderOf(item); }

    // The names the word-drag pane uses.
    public void addSlot(P placeholder) { addPlaceholder(placeholder); }
    public List<P> getSlots() { return getPlaceholders(); }
    public boolean isSlotUsed(Entity placeholder) { return isOccupied(placeholder); }
    public boolean isPlaced(Entity item) { return containsItem(item); }
    public P getSlotOf(Entity item) { return getPlaceholderOf(item); }
    public P getSiteOf(Entity item) { return getPlaceholderOf(item); }
    public I getCardAt(Entity placeholder) { return getItemAt(placeholder); }
    public boolean isEmpty() { return isFull(); }
    public P takeFreeSlot() { return getFreePlaceholder(); }
    public void placeCard(P placeholder, I item) { place(placeholder, item); }
    public void removeCard(Entity item) { removeItem(item); }
    public boolean hasSlot(P placeholder) { return isSettled(placeholder); }
}
