/*
 * Prepares the target grooves for the click-bubble game and then closes the pane. create parses
 * the comma-separated word list from gameArguments[1] and stores one word as each groove's data.
 * ClickBubblePane later matches a correct bubble's data against that groove data to find the
 * groove and advance it. onStart hides every groove, waits 0.25 seconds and calls finish.
 */
package com.obmebex.ai.chinese.game.ai.chinese.content.pane.click;

import com.obmebex.ai.chinese.game.ai.chinese.content.pane.base.BaseAiChineseContentPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.jade.JadeAssetInfo;

import app.function.ActionCallback;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import engine.framework.app.core.game.logic.action.impl.ActionFactory;
import app.vocab.cache.ArgumentParser;

import java.util.List;

/**
 * 点击气泡：主面板，为各groove分配词语
 */
public class ClickBubbleMainPane extends BaseAiChineseContentPane {

	public ClickBubbleMainPane(String[] gameArguments, JadeAssetInfo[] additionalInfo, BasePaneWorld world) {
		super(gameArguments, additionalInfo, world);
	}

	@Override
	public void create() {
		super.create();

		List<Entity> grooves = EntityUtil.filterEntitiesByName(getEntities(), "groove");

		String arguments = ArgumentParser.getInstance().parse(gameArguments[1]).getValue();
		String[] words = arguments.split(",");

		for (int i = 0; i < grooves.size(); i++) {
			Entity groove = grooves.get(i);
			// Words are assigned by position, so the first groove in filter order gets the first
			// word. There must be at least as many words as grooves, or words[i] throws
			// ArrayIndexOutOfBoundsException; extra words are ignored.
			groove.setData((Object) words[i]);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		List<Entity> grooves = EntityUtil.filterEntitiesByName(getEntities(), "groove");
		ActionSequence sequence = new ActionSequence();
		sequence.add(ActionFactory.hide(grooves.toArray(new Entity[grooves.size()])));
		sequence.add(ActionFactory.delay(world.getResolver(), 0.25f));

		sequence.add(new ActionCallback() {
			@Override
			public void run() {
				finish();
			}
		});

		sequence.start();
	}
}
