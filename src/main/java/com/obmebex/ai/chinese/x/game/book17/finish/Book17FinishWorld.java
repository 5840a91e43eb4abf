/*
 * Runs a word-recognition finishing game in which six actors each carry one of six word textures,
 * a voice names the target word, the actors swap places, and the player taps the actor carrying
 * that word. The stages run in order: intro, timed progress, exit, celebration and score. During
 * the progress stage a repeating chain of shuffle, entry and round actions builds fresh actors for
 * every round. A progress tween advances only while taps are allowed, and when it completes it
 * stops the rounds and moves on. The fields hold state shared by all inner stages: actors, the
 * target word, the correct-tap count and the progress tween.
 */
package com.obmebex.ai.chinese.x.game.book17.finish;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.entity.comparator.DirectionComparator;
import com.obmebex.gdx.entity.comparator.PositionComparator;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import app.action.group.SequenceBuilder;
import e.f.c.a.spine.SpineAnimationAction;
import app.download2.GameContext;
import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;

import java.util.Arrays;

public class Book17FinishWorld extends BaseFinishWorld<Book17FinishGame, Book17FinishAsset> {

	/**
	 * Number of actors built per round; halving it (3) splits the left-to-right sorted actors into
	 * a left and a right group when they leave.
	 */
	private static final int WORD_COUNT = 6;

	private static final String[] WORDS = new String[]{"\u770b", "\u54ea", "\u95ee", "\u5bf9", "\u89c1", "\u732b"};

	private SpineAnimationEntity sceneFg;

	private SpineAnimationEntity wordFollow;

	private SpineAnimationEntity progressBar;

	private EntityList<SpineAnimationEntity> actors;

	/**
	 * Supplies one target word per round through next(); it is built from a copy of WORDS, so the
	 * shared array is never handed to it.
	 */
	private CyclicList<String> wordQueue;

	private String currentWord;

	/**
	 * Correct taps so far; zero selects first-round voice lines, and the final value picks the
	 * rank shown by ScoreCountAction.
	 */
	private int correctCount;

	/**
	 * Created in ProgressAction and paused or resumed by the round stages, so the timer runs only
	 * while the actors accept taps.
	 */
	private Tween progressTween;

	public Book17FinishWorld(Book17FinishAsset asset) {
		super(asset);
	}

	@Override
	public void onBeforeInit() {
		super.onBeforeInit();

		sceneFg = (SpineAnimationEntity) getEntity("scene_fg");
		sceneFg.getTrackEntryByName("in");
		sceneFg.setZOrder(10);

		wordFollow = (SpineAnimationEntity) getEntity("word_follow");

		progressBar = (SpineAnimationEntity) getEntity("progress_bar");
		progressBar.setVisible(false);

		getEntity("rank").setVisible(false);

		// Created before any stage starts, so the first ShuffleActorsAction can already draw a
		// target word.
		wordQueue = new CyclicList<>(Arrays.copyOf(WORDS, WORDS.length));

		actors = new EntityList<>();
	}

	@Override
	public void markStarted() {
		super.markStarted();
	}

	@Override
	public void markEntitiesReady() {
		super.markEntitiesReady();
		// The stages are registered only once entities are ready, because every stage reads
		// entities fetched in onBeforeInit.
		addStages();

		playLoopMedia("bgm");
	}

	private void addStages() {
		setStages(new IntroAction(), new ProgressAction(), new MoveHalvesAction(), new CelebrateAction(), new ScoreCountAction());
	}

	/**
	 * 开场动画
	 */
	private class IntroAction extends JadeStage {

		@Override
		public void enter() {
			playVoice("v_opening").onComplete(() -> {
				nextStage();
			});

			playSound("transition_in");

			sceneFg.getSpineByName("in").onComplete(() -> {
				sceneFg.playSequence("idle_1", "idle_2").loop();
			});

			progressBar.setVisible(true);
			// Tween.from starts the bar 200 units below its laid-out Y and moves it back, taking
			// as long as the scene's "in" animation.
			Tween.from(progressBar, EntityAccessor.Y, sceneFg.findAnimation("in").getDuration()).target(progressBar.getY() - 200f)
					.start(getTweenManager());
		}
	}

	/**
	 * 进度条
	 */
	private class ProgressAction extends JadeStage {

		private SequenceBuilder round;

		@Override
		public void enter() {
			progressBar.getTrackEntryByName("effect");
			progressBar.getSpineByName("idle").loop();

			// The callback fires once the bar tween completes, ending the timed phase however far
			// the current round has got.
			progressTween = progressBar.tweenProgress(1f, 10f).setCallback((tweenEvent, tweenSource) -> {
				progressBar.stopSpine("idle");

				playSound("reach_progress");

				// A round that is still running is cancelled so that its runWhenDone does not
				// start another round after the stage has ended.
				if (round != null && round.isRunning()) {
					round.cancel();
					round.stop(getActionManager());
				}

				clearActions(); // its sounds and actions (the world's stopAll disposes every entity)
				disableInput();
				nextStage();
			});

			startRound();
		}

		private void startRound() {
			// The three actions run in order; when RoundAction finishes after a correct tap,
			// runWhenDone starts the next round.
			round = new SequenceBuilder().append(new ShuffleActorsAction())
					.append(new WordEnterAction())
					.append(new RoundAction())
					.runWhenDone(() -> {
						// isFinished refers to this progress stage, so the loop stops once the
						// timer has ended it.
						if (isFinished()) {
							return;
						}

						startRound();
					}).start(getActionManager());
		}
	}

	private class ShuffleActorsAction extends JadeStage {
		@Override
		public void enter() {
			// The timer stops while actors are rebuilt and shown; the swap callbacks in
			// RoundAction resume it.
			progressTween.pause();

			currentWord = wordQueue.next();

			// This is a fresh copy each round, so the six actors always receive all six words, one
			// each, in whatever order next() yields them.
			CyclicList<String> remains = new CyclicList<>(Arrays.copyOf(WORDS, WORDS.length));
			// The previous round's actors are removed from the world before new ones are added, so
			// only six actors exist at any time.
			removeEntityList(actors);
			actors.clear();
			for (int i = 0; i < WORD_COUNT; i++) {
				SpineAnimationEntity actor = new SpineAnimationEntity(asset.getSpine("actor_" + (i + 1)));
				actor.setVisible(false);
				addEntity(actor);
				actors.add(actor);
			}

			// Shuffling before words and indices are assigned decides which slot and which word
			// each actor gets.
			actors.shuffle();

			actors.visit((actor, index) -> {
				String word = remains.next();
				actor.setAttachmentTexture("word", asset.getTextureRegion("word_" + word), true);
				actor.putData(ViewState.VALUE, word);
				actor.putData(ViewState.INDEX, index + 1);
			});

			finish();
		}
	}

	private class WordEnterAction extends JadeStage {

		@Override
		public void enter() {
			wordFollow.getTrackEntryByName("word_in");

			actors.forEach(actor -> {
				actor.setVisible(true);
				// INDEX is 1-based, so actor N is pinned to the bone "pos_N" of word_follow and
				// rides its word_in animation.
				actor.replaceAttachment(new BoneAnchor(wordFollow.getBone("pos_" + actor.getData(ViewState.INDEX)), 210, 100, 302));
			});

			playSound("come_up_12");

			wordFollow.getSpineByName("word_in").onComplete(() -> {
				actors.forEach(actor -> {
					actor.getTrackEntryByName("in");
					actor.getSkeleton().setToSetupPose();
					// The position after word_in completes is the actor's slot; the swap methods
					// read and exchange it instead of live positions.
					actor.putData(ViewState.ORG_POSITION, actor.getPosition());
				});

				finish();
			});
		}
	}

	class RoundAction extends JadeStage {

		private RoundAction() {
		}

		@Override
		public void enter() {
			// Both the opening voice and the named voice from asset.getVoice(currentWord) play
			// before the actors animate in (after 1 s) and swap (after 2 s).
			playNamedEffects(correctCount == 0 ? "v_1" : RandomUtil.pick("v_next_1", "v_next_2", "v_next_3"),
					asset.getVoice(currentWord)).onComplete(() -> {
				scheduleAction(() -> {
					playSound("come_up_13");

					actors.forEach(actor -> {
						actor.getSpineByName("in").onComplete(() -> {
							actor.getSpineByName("idle").loop();
						});
					});
				}, 1.0f);

				scheduleAction(() -> {
					playSound("move_place_1");

					playSwapPair(() -> {
						progressTween.resume();
						// Taps are enabled only after the swaps, and z-order is rebuilt top to
						// bottom so that actors lower on the screen are drawn over higher ones.
						actors.each(Entity::setEnabled, true);
						actors.sortWith(DirectionComparator.TOP_TO_BOTTOM).visit((actor, index) -> {
									actor.setZOrder(index);
								}
						);
					});
				}, 2.0f);
			});

			// Listeners are added at once but the actors stay disabled until the swaps finish, so
			// early taps have no effect.
			actors.each(Entity::addTouchListener, new BaseTouchHandler<SpineAnimationEntity>() {
				@Override
				public void onDown(SpineAnimationEntity actor, float x, float y) {
					if ((actor.getData(ViewState.VALUE).equals(currentWord))) {
						onRight(actor);
					} else {
						onWrong(actor);
					}
				}
			});

			actors.each(Entity::setEnabled, false);
		}

		private void onWrong(SpineAnimationEntity actor) {
			// After a wrong tap the listeners remain, so the player can tap again once playSwapAll
			// re-enables the actors.
			progressTween.pause();

			String voice = correctCount == 0 ? "v_1_wrong"
					: RandomUtil.pick("v_next_wrong_1", "v_next_wrong_2", "v_next_wrong_3");

			playNamedEffects(voice, asset.getVoice(currentWord));

			playSound("wrong_answer_6");

			// Actors are disabled first, then the wrong animation plays; "up" and idle follow,
			// then a 3 s wait, then the double swap that re-enables everyone.
			new SequenceBuilder()
					.append(() -> {
						actors.each(Entity::setEnabled, false);
					})
					.add(() -> {
						scheduleAction(() -> {
							playSound("move_cloth_2");
						}, 1.0f);
					})
					.add(SpineAnimationAction.create(actor, "wrong"))
					.append(() -> {
						playSound("fly_2");

						actors.forEach(actor2 -> {
							actor2.playSequence("up").addLoopedAnimation("idle");
						});
					})
					.append(3.0f)
					.append(() -> {
						playSound("move_place_1");

						playSwapAll(() -> {
							progressTween.resume();
							actors.each(Entity::setEnabled, true);
							actors.sortWith(DirectionComparator.TOP_TO_BOTTOM).visit((actor3, index) -> {
										actor3.setZOrder(index);
									}
							);
						});
					})
					.start(getActionManager());
		}

		private void onRight(SpineAnimationEntity actor) {
			progressTween.pause();

			String voice = (String) actor.getData(ViewState.VALUE);
			String voiceInstruction = correctCount == 0 ? "v_1_right"
					: RandomUtil.pick("v_next_right_1", "v_next_right_2", "v_next_right_3");

			playAll(voice, voiceInstruction);

			// Incremented before the exit animations, so the next round's voice lines already use
			// the non-first variants.
			correctCount++;

			// Listeners are removed rather than actors disabled, because these actors are replaced
			// in the next shuffle.
			actors.each(Entity::clearTouchListeners);
			actors.sortWith(DirectionComparator.LEFT_TO_RIGHT);

			// After sorting left to right, indices 0 to 2 walk off to the left and 3 to 5 to the
			// right, each moving one view width; the tapped actor stays in either case.
			actors.getAll(0, WORD_COUNT / 2).exclude(actor).execute(actor2 -> {
				actor2.playAnimation("move", true);
				Tween.to(actor2, EntityAccessor.X, 2.0f).target(actor2.getX() - getViewWidthPx()).ease(Linear.INOUT).start(getTweenManager());
			}, 0.1f);

			actors.getAll(WORD_COUNT / 2, WORD_COUNT).exclude(actor).execute(actor2 -> {
				actor2.playAnimation("move", true);
				Tween.to(actor2, EntityAccessor.X, 2.0f).target(actor2.getX() + getViewWidthPx()).ease(Linear.INOUT).start(getTweenManager());
			}, 0.15f);

			playSound("light_1");
			// The spotlight's control bone is moved onto the tapped actor before spotlight_start
			// plays.
			sceneFg.getBone("control").setPosition(actor.getX(), actor.getY());
			sceneFg.getSpineByName("spotlight_start").onComplete(() -> {
				// When this sequence ends, finish() completes RoundAction, which lets the progress
				// stage start the next round.
				new SequenceBuilder()
						.append(actor.getSpineByName("right"))
						.append(2.0f)
						.add(sceneFg.getSpineByName("spotlight_end"))
						.append(Audio.create("fly_away_1"))
						.add(Tween.to(actor, EntityAccessor.Y, 0.5f).target(actor.getY() + getViewHeightPx()))
						.runWhenDone(() -> {
							finish();
						})
						.start(getActionManager());
			});
		}

		/**
		 * 角色当前没有在移动
		 */
		public boolean isNotPlaced(SpineAnimationEntity actor) {
			// True when the tween manager holds no tween for this actor, that is, when the actor
			// is not moving at the moment.
			return !getTweenManager().containsTarget(actor);
		}

		/**
		 * 随机选一对相邻角色交换位置，重复四次
		 */
		private void playSwapPair(Runnable callback) {
			Runnable r = () -> {
				// Only actors that are not moving are picked. After a 1/3 s gap the previous pair
				// is still in its 0.833 s swap, so the next pair is drawn from the other four
				// actors.
				EntityList<SpineAnimationEntity> list = actors.filter(this::isNotPlaced);

				CyclicList<SpineAnimationEntity> nextActorCycle = new CyclicList<>(list);
				SpineAnimationEntity actor1 = nextActorCycle.next();
				// The partner is the first actor after sorting the rest with PositionComparator
				// around actor1's position.
				SpineAnimationEntity actor2 = list.exclude(actor1).sortWith(new PositionComparator(actor1.getPosition())).get(0);

				Vector2 org1 = actor1.getData(ViewState.ORG_POSITION);
				Vector2 org2 = actor2.getData(ViewState.ORG_POSITION);

				actor1.playAnimation("move", true);
				actor2.playAnimation("move", true);

				Timeline.createParallel()
						.push(Tween.to(actor1, EntityAccessor.POSITION, 0.8333333f).target(org2.x, org2.y).ease(Linear.INOUT))
						.push(Tween.to(actor2, EntityAccessor.POSITION, 0.8333333f).target(org1.x, org1.y).ease(Linear.INOUT))
						.setCallback((i, t) -> {
							// Slots are exchanged only when both tweens end, so later swaps target
							// slots and not positions mid-move.
							actor1.putData(ViewState.ORG_POSITION, org2);
							actor2.putData(ViewState.ORG_POSITION, org1);
							actor1.playAnimation("idle", true);
							actor2.playAnimation("idle", true);
						}).start(getTweenManager());
			};

			// Four swaps with gaps of 1/3 s, 1 s, 1/3 s and 1 s, so the callback runs about 2.67 s
			// after the first swap starts.
			new SequenceBuilder()
					.append(r)
					.append(1f / 3f)
					.append(r)
					.append(1f)
					.append(r)
					.append(1f / 3f)
					.append(r)
					.append(1f)
					.runWhenDone(callback)
					.start(getActionManager());
		}

		/**
		 * 两对角色同时交换位置
		 */
		private void playSwapAll(Runnable callback) {

			Runnable runnable = () -> {
				// Any of the six actors may take part here, because nothing is moving when this
				// runs after the wrong-answer wait.
				CyclicList<SpineAnimationEntity> source = new CyclicList<>(new EntityList<>(actors));
				SpineAnimationEntity actor_1 = source.next();
				SpineAnimationEntity actor_2 = actors.exclude(actor_1).sortWith(new PositionComparator(actor_1.getPosition())).get(0);
				Vector2 org1 = actor_1.getData(ViewState.ORG_POSITION);
				Vector2 org2 = actor_2.getData(ViewState.ORG_POSITION);

				// The second pair is drawn only from the four actors outside the first pair, so
				// the two pairs never share an actor.
				SpineAnimationEntity actor_3 = new CyclicList<>(actors.exclude(actor_1, actor_2)).next();
				SpineAnimationEntity actor_4 = actors.exclude(actor_1, actor_2, actor_3).sortWith(new PositionComparator(actor_3.getPosition())).get(0);
				Vector2 org3 = actor_3.getData(ViewState.ORG_POSITION);
				Vector2 org4 = actor_4.getData(ViewState.ORG_POSITION);

				EntityList<SpineAnimationEntity> actorsList = new EntityList<SpineAnimationEntity>(actor_1, actor_2, actor_3, actor_4);
				actorsList.each(SpineAnimationEntity::playAnimation, "move", true);

				Timeline.createParallel()
						.push(Tween.to(actor_1, EntityAccessor.POSITION, 1f).target(org2.x, org2.y).ease(Linear.INOUT))
						.push(Tween.to(actor_2, EntityAccessor.POSITION, 1f).target(org1.x, org1.y).ease(Linear.INOUT))
						.push(Tween.to(actor_3, EntityAccessor.POSITION, 1f).target(org4.x, org4.y).ease(Linear.INOUT))
						.push(Tween.to(actor_4, EntityAccessor.POSITION, 1f).target(org3.x, org3.y).ease(Linear.INOUT))
						.setCallback((i, t) -> {
							actor_1.putData(ViewState.ORG_POSITION, org2);
							actor_2.putData(ViewState.ORG_POSITION, org1);
							actor_3.putData(ViewState.ORG_POSITION, org4);
							actor_4.putData(ViewState.ORG_POSITION, org3);

							EntityList<SpineAnimationEntity> t2 = new EntityList<SpineAnimationEntity>(actor_1, actor_2, actor_3, actor_4);
							t2.each(SpineAnimationEntity::playAnimation, "idle", true);
						}).start(getTweenManager());
			};

			// The callback runs 1 s after the swaps start, when the 1 s tweens have finished.
			new SequenceBuilder()
					.append(runnable)
					.append(1.0f)
					.runWhenDone(callback)
					.start(getActionManager());
		}
	}


	/**
	 * 角色向两侧离场
	 */
	private class MoveHalvesAction extends JadeStage {

		@Override
		public void enter() {
			// The stage advances when the closing voice ends, whether or not the exit tweens have
			// finished.
			playVoice("v_finish").onComplete(() -> {
				nextStage();
			});

			playSound("move_place_1");

			// Uses the same split as a correct tap: the left three leave to the left and the right
			// three to the right.
			actors.sortWith(DirectionComparator.LEFT_TO_RIGHT);
			actors.getAll(0, WORD_COUNT / 2).each(actor -> {
				actor.playAnimation("move", true);
				Tween.to(actor, EntityAccessor.X, 2.0f).target(actor.getX() - getViewWidthPx()).ease(Linear.INOUT).start(getTweenManager());
			});

			actors.getAll(WORD_COUNT / 2, WORD_COUNT).each(actor -> {
				actor.playAnimation("move", true);
				Tween.to(actor, EntityAccessor.X, 2.0f).target(actor.getX() + getViewWidthPx()).ease(Linear.INOUT).start(getTweenManager());
			});
		}
	}

	/**
	 * 礼花庆祝
	 */
	private class CelebrateAction extends JadeStage {
		@Override
		public void enter() {
			// A full-view rectangle above everything fades from alpha 0 to 0.6 over 0.75 s,
			// dimming the scene behind the ribbon.
			RectangleEntity masker = new RectangleEntity(0, 0, getViewWidthPx(), getViewHeightPx());
			masker.setZOrder(Integer.MAX_VALUE);
			masker.setAlpha(0f);
			addEntity(masker);

			SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
			ribbon.setZOrder(Integer.MAX_VALUE);

			Tween.to(masker, EntityAccessor.ALPHA, 0.75f).target(0.6f).start(getTweenManager());

			playSound("celebrate_1");

			// The stage advances when the ribbon's effect animation completes.
			ribbon.getSpineByName("effect").onComplete(() -> {
				nextStage();
			});
		}
	}

	/**
	 * 分数统计
	 */
	private class ScoreCountAction extends JadeStage {

		@Override
		public void enter() {
			SpineAnimationEntity rank = (SpineAnimationEntity) getEntity("rank");
			rank.setZOrder(Integer.MAX_VALUE);
			rank.setVisible(true);

			// The stage advances 1 s after the rank sound ends.
			playSound("rank_1").onComplete(() -> {
				scheduleAction(() -> {
					nextStage();
				}, 1f);
			});


			String rankFlag = scoreToRank(correctCount);

			int score = rankToScore(rankFlag);

			// The number of display steps equals the rank's score, with one step every 1/30 s. For
			// correctCount 5 the rank is rank_b, which gives 80 steps over about 2.67 s.
			for (int i = 0; i < score; i++) {
				// Integer division counts from 0 up to correctCount. With correctCount 5 and score
				// 80, step i = 15 gives 5*16/80 = 1, and the last step (i = 79) gives 5.
				final int value = correctCount * (i + 1) / score;
				scheduleAction(() -> {
					// Each slot shows one decimal digit of the value; a value of 12 sets the
					// digits 0, 0, 1 and 2.
					rank.setAttachment("score_1000", "number_" + (value / 1000) % 10);
					rank.setAttachment("score_100", "number_" + (value / 100) % 10);
					rank.setAttachment("score_10", "number_" + (value / 10) % 10);
					rank.setAttachment("score_1", "number_" + value % 10);
				}, (i + 1) / 30f);
			}

			rank.getTrackEntryByName("number_" + 2);

			rank.getSpineByName(rankFlag).onComplete(() -> {
				rank.getSpineByName("idle").loop();
			});
		}

		private String scoreToRank(int value) {
			// Correct taps map to ranks: 0 gives f, 1 gives e, 2 gives d, 3 and 4 give c, 5 to 7
			// give b, 8 to 11 give a, and any other count gives s.
			if (value == 0) {
				return "rank_f";
			} else if (value == 1) {
				return "rank_e";
			} else if (value == 2) {
				return "rank_d";
			} else if (value >= 3 && value <= 4) {
				return "rank_c";
			} else if (value >= 5 && value <= 7) {
				return "rank_b";
			} else if (value >= 8 && value <= 11) {
				return "rank_a";
			} else {
				return "rank_s";
			}
		}

		private int rankToScore(String rank) {
			// The score steps down by 10 from s (100) to f (40); any unmatched name also yields
			// 40.
			switch (rank) {
				case "rank_s":
					return 100;
				case "rank_a":
					return 90;
				case "rank_b":
					return 80;
				case "rank_c":
					return 70;
				case "rank_d":
					return 60;
				case "rank_e":
					return 50;
				case "rank_f":
					return 40;
			}

			return 40;
		}
	}
}
