package ext.core.app.base.game.script.op.entity;


import ext.core.app.base.game.script.op.base.Op;

/**
 * An "entity_creation:" line: the entity name, its class, its placeholder (parent), its asset_info, states and their assets, the attachment names, sound, voice, scale and data.
 */
public class CreateAttachmentOperation extends Op {

    public String[] getNames() { return list("name"); }

    public String getBindType() { return get("class"); }

    public String getParentName() { return get("placeholder"); }

    public String getResName() { return get("asset_info"); }

    public String[] getStates() { return list("attachment_name"); }

    public String[] getStateResNames() { return list("attachment_info"); }

    /** The entities attached to the new one ("target"); the entity's own asset is asset_info. */
    public String[] getTargetNames() { return list("target"); }

    public String getSound() { return get("sound"); }

    public String getVoice() { return get("voice"); }

    public String getScale() { return get("scale"); }

    public String getData() { return get("data"); }

    public void setName(String name) { put("name", new String[]{name}); }

    public void setBindType(String bindType) { put("class", new String[]{bindType}); }

    public void setParentName(String parentName) { put("placeholder", new String[]{parentName}); }

    public void setResName(String resName) { put("asset_info", new String[]{resName}); }

    public void setStates(String[] states) { put("attachment_name", states); }

    public void setStateResNames(String[] stateResNames) { put("attachment_info", stateResNames); }

    public void setScale(String scale) { put("scale", new String[]{scale}); }

    public void setData(String data) { put("data", new String[]{data}); }
}
