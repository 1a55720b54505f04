/*
 * A client-side singleton that detects threats and sounds around the local player and draws them
 * as arcs around the centre of the screen. Each tick it drops stale indicators, checks nearby
 * projectiles for near misses and checks for health drops that mean damage. A sound listener,
 * registered on the first tick that has a world, adds noise indicators, and all three sources feed
 * the shared DirectionalIndicatorManager. renderHud asks the manager for directions relative to
 * the view, filters and colours them by the config rules, and draws each one as an arc. When there
 * is no player or level, tick resets all per-world state.
 */
package codx.Reflex.client;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEventListener;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class ReflexClientController {
    public static final ReflexClientController INSTANCE = new ReflexClientController();

    /**
     * A projectile whose path over the last tick passes within 3 blocks of the player counts as a
     * near miss.
     */
    private static final double FLYBY_RADIUS = 3.0D;
    /**
     * This is the half-size of the box around a sound's position that is searched for players and
     * entities to attribute the sound to.
     */
    private static final double ENTITY_SOUND_RADIUS = 2.6D;
    /**
     * Sounds farther than 48 blocks from the player add no indicator.
     */
    private static final double MAX_SOUND_DISTANCE = 48.0D;

    private final DirectionalIndicatorManager indicators = new DirectionalIndicatorManager();
    /**
     * Maps a projectile's entity id to the tick before which it may not trigger another near miss.
     * Each entry is dropped 40 ticks after that tick.
     */
    private final Map<Integer, Long> projectileCooldownTick = new HashMap<>();

    /**
     * The config is loaded once, when INSTANCE is created.
     */
    private ReflexIndicatorConfig config = ReflexIndicatorConfigStore.load();

    private SoundEventListener soundEventListener;
    private boolean soundListenerRegistered;
    /**
     * openConfigScreen sets this flag and the next tick consumes it, so the screen is always
     * opened from tick.
     */
    private boolean openConfigRequested;

    /**
     * A value of -1 means there is no baseline yet. The first reading is only recorded, so the
     * player's initial health is not taken as damage.
     */
    private float lastHealth = -1.0F;
    /**
     * Guards against recording two hits in the same game tick.
     */
    private long lastRecordedHurtTick = Long.MIN_VALUE;

    private ReflexClientController() {
    }

    public ReflexIndicatorConfig config() {
        return this.config;
    }

    /**
     * The live config is replaced and saved in one step. Detection and rendering read the new
     * rules from their next call onward.
     */
    public void updateConfig(ReflexIndicatorConfig newConfig) {
        this.config = newConfig.copy();
        ReflexIndicatorConfigStore.save(this.config);
    }

    /**
     * A null client is ignored. Otherwise the request waits for the next tick that has both a
     * player and a level.
     */
    public void openConfigScreen(Minecraft minecraft) {
        if (minecraft == null) {
            return;
        }
        this.openConfigRequested = true;
    }

    public void tick(Minecraft minecraft) {
        // Without a player or level, every call resets the per-world state and does nothing else.
        if (minecraft == null || minecraft.player == null || minecraft.level == null) {
            resetSessionState();
            return;
        }

        ensureSoundListener(minecraft);

        if (this.openConfigRequested) {
            this.openConfigRequested = false;
            Screen parent = minecraft.screen;
            // The current screen becomes the parent, and the config screen edits the result of
            // config.copy().
            minecraft.setScreen(new ReflexConfigScreen(parent, this, this.config.copy()));
        }

        long gameTime = minecraft.level.getGameTime();

        // Expired entries are pruned before this tick's near-miss and damage entries are added at
        // the current game time.
        this.indicators.prune(gameTime, minecraft.player.getX(), minecraft.player.getY(), minecraft.player.getZ());
        detectProjectileFlyBy(minecraft, gameTime);
        detectDamageDirection(minecraft, gameTime);

        // Cooldown entries are kept for 40 ticks past their expiry. A projectile stamped at tick
        // 100 expires at tick 110 and is forgotten at tick 150.
        this.projectileCooldownTick.entrySet().removeIf(entry -> gameTime >= entry.getValue() + 40L);
    }

    public void renderHud(GuiGraphicsExtractor graphics, Minecraft minecraft) {
        // Nothing is drawn while the GUI is hidden.
        if (minecraft.player == null || minecraft.level == null || minecraft.options.hideGui) {
            return;
        }

        int centerX = graphics.guiWidth() / 2;
        int centerY = graphics.guiHeight() / 2;

        long now = minecraft.level.getGameTime();
        // The resolver returns null for entities that are missing or dead, and the manager then
        // falls back to the stored position.
        List<DirectionalIndicatorManager.RenderIndicator> indicators = this.indicators.snapshotForRender(
                now,
                minecraft.player.getX(),
                minecraft.player.getY(),
                minecraft.player.getZ(),
                minecraft.player.getYRot(),
                entityId -> {
                    Entity entity = minecraft.level.getEntity(entityId);
                    if (entity == null || !entity.isAlive()) {
                        return null;
                    }
                    return new DirectionalIndicatorManager.TrackedPosition(entity.getX(), entity.getZ());
                },
                this.config.combatLocationMode
        );

        // Entries are sorted by layer in descending order, so the lowest layer values are drawn
        // last and end up on top.
        indicators.sort(Comparator.comparingInt(this::layerFor).reversed());

        for (DirectionalIndicatorManager.RenderIndicator indicator : indicators) {
            // Rules are checked here as well as when entries are added. Near misses are added
            // without consulting the rule, and the config may have changed since an entry was
            // added.
            ReflexIndicatorConfig.Rule rule = this.config.rule(indicator.category(), indicator.trigger());
            if (!rule.enabled) {
                continue;
            }

            // alpha01 is scaled to a byte and placed in the top byte of an ARGB colour; for
            // example, 0.5 gives 128 (0x80). The low 24 bits come from the custom colour if there
            // is one, otherwise from the rule colour.
            int alpha = (int) Math.round(indicator.alpha01() * 255.0D) & 0xFF;
            int baseColor = indicator.customColor() != null ? indicator.customColor() : rule.color;
            int color = (alpha << 24) | (baseColor & 0x00FFFFFF);
            // atan2(right, forward) gives 0 for straight ahead and +pi/2 for the right. This
            // matches drawArc, which puts angle 0 at the top of the screen and increases
            // clockwise.
            double angle = Math.atan2(indicator.right(), indicator.forward());

            int radius = indicator.trigger() == IndicatorTrigger.COMBAT ? 18 : 16;
            int baseThickness = indicator.trigger() == IndicatorTrigger.COMBAT ? 3 : 2;
            int baseHalfArcDegrees = indicator.trigger() == IndicatorTrigger.COMBAT ? 24 : 14;
            // indicatorLength and indicatorWidth are percentages. At 150, a COMBAT arc is
            // round(4.5) = 5 px thick and has a half-arc of 36 degrees. Thickness never drops
            // below 1, and the half-arc never drops below 4.
            int thickness = Math.max(1, (int) Math.round(baseThickness * (this.config.indicatorLength / 100.0D)));
            int halfArcDegrees = Math.max(4, (int) Math.round(baseHalfArcDegrees * (this.config.indicatorWidth / 100.0D)));

            drawArc(graphics, centerX, centerY, radius, thickness, angle, halfArcDegrees, color);
        }
    }

    private int layerFor(DirectionalIndicatorManager.RenderIndicator indicator) {
        return this.config.layer(indicator.category(), indicator.trigger(), indicator.customColor() != null);
    }

    /**
     * Rebuilds each projectile's last-tick path as the segment from (position minus velocity) to
     * position. If the player lies within FLYBY_RADIUS of that segment, a COMBAT indicator in the
     * near-miss colour is added, and the projectile is put on a 10-tick cooldown.
     */
    private void detectProjectileFlyBy(Minecraft minecraft, long gameTime) {
        // Only projectiles within 10 blocks of the player's box are checked, and not the player's
        // own, which start beside the player.
        AABB box = minecraft.player.getBoundingBox().inflate(10.0D);
        List<Projectile> projectiles = minecraft.level.getEntitiesOfClass(Projectile.class, box, projectile -> projectile.getOwner() != minecraft.player);

        for (Projectile projectile : projectiles) {
            int projectileId = projectile.getId();
            Long cooldownUntil = this.projectileCooldownTick.get(projectileId);
            // Skipping projectiles on cooldown stops one flight from adding an indicator on every
            // tick.
            if (cooldownUntil != null && gameTime < cooldownUntil) {
                continue;
            }

            Vec3 velocity = projectile.getDeltaMovement();
            // Speeds below 0.2 blocks per tick (0.04 squared) are treated as a projectile at rest.
            if (velocity.lengthSqr() < 0.04D) {
                continue;
            }

            Vec3 playerPos = minecraft.player.position();
            Vec3 currentPos = projectile.position();
            Vec3 previousPos = currentPos.subtract(velocity);

            double radiusSq = FLYBY_RADIUS * FLYBY_RADIUS;
            // The distance is measured from the player's position, not from the player's bounding
            // box.
            double missDistanceSqr = distancePointToSegmentSqr(playerPos, previousPos, currentPos);
            if (missDistanceSqr <= radiusSq) {
                IndicatorSourceCategory category = categorizeProjectile(projectile, minecraft.player);
                if (this.config.nearMiss.enabled) {
                    addIndicator(
                            minecraft,
                            nearMissSourcePosition(projectile),
                            category,
                            IndicatorTrigger.COMBAT,
                            nearMissTrackedEntityId(projectile),
                            this.config.nearMiss.color
                    );
                }
                // The cooldown is set even when near-miss indicators are disabled.
                this.projectileCooldownTick.put(projectileId, gameTime + 10L);
            }
        }
    }

    /**
     * Projects the point onto the segment, clamps t to [0, 1] so the closest point stays on the
     * segment, and returns the squared distance to it. For example, the segment (0,0,0)-(2,0,0)
     * with the point (1,1,0) gives t = 0.5, closest point (1,0,0) and a result of 1. A segment of
     * almost zero length falls back to the distance to its start.
     */
    private static double distancePointToSegmentSqr(Vec3 point, Vec3 segmentStart, Vec3 segmentEnd) {
        Vec3 segment = segmentEnd.subtract(segmentStart);
        double segmentLengthSqr = segment.lengthSqr();

        if (segmentLengthSqr <= 1.0E-7D) {
            return point.distanceToSqr(segmentStart);
        }

        double t = point.subtract(segmentStart).dot(segment) / segmentLengthSqr;
        t = Math.max(0.0D, Math.min(1.0D, t));
        Vec3 closest = segmentStart.add(segment.scale(t));
        return point.distanceToSqr(closest);
    }

    /**
     * In PROJECTILE mode uses the projectile's position. In SHOOTER mode uses the shooter's
     * current position when known, otherwise the projectile's.
     */
    private Vec3 nearMissSourcePosition(Projectile projectile) {
        Entity owner = projectile.getOwner();
        if (owner != null && this.config.nearMissSourceMode == NearMissIndicatorSourceMode.SHOOTER) {
            return owner.position();
        }
        return projectile.position();
    }

    /**
     * In PROJECTILE mode the projectile's own id is tracked. In SHOOTER mode the owner's id is
     * tracked, or null when there is no owner, in which case CURRENT mode keeps the stored
     * position.
     */
    private Integer nearMissTrackedEntityId(Projectile projectile) {
        if (this.config.nearMissSourceMode == NearMissIndicatorSourceMode.PROJECTILE) {
            return projectile.getId();
        }
        Entity owner = projectile.getOwner();
        return owner != null ? owner.getId() : null;
    }

    /**
     * A hit is recorded when health falls below the last reading while hurtTime is positive, at
     * most once per game tick. lastHealth is updated at the end of every call except the first
     * one.
     */
    private void detectDamageDirection(Minecraft minecraft, long gameTime) {
        float currentHealth = minecraft.player.getHealth();
        if (this.lastHealth < 0.0F) {
            this.lastHealth = currentHealth;
            return;
        }

        if (currentHealth < this.lastHealth && minecraft.player.hurtTime > 0 && gameTime != this.lastRecordedHurtTick) {
            this.lastRecordedHurtTick = gameTime;

            Vec3 hitSource = null;
            IndicatorSourceCategory category = IndicatorSourceCategory.WORLD;
            Integer trackedEntityId = null;

            DamageSource source = minecraft.player.getLastDamageSource();
            if (source != null) {
                Entity causingEntity = source.getEntity();
                Entity directEntity = source.getDirectEntity();

                // The causing entity takes priority over the direct entity. If neither exists, the
                // damage source's own position is used, which keeps the category WORLD and leaves
                // no tracked id.
                if (causingEntity != null) {
                    hitSource = causingEntity.position();
                    category = categorizeEntity(causingEntity, minecraft.player);
                    trackedEntityId = causingEntity.getId();
                } else if (directEntity != null) {
                    hitSource = directEntity.position();
                    category = categorizeEntity(directEntity, minecraft.player);
                    trackedEntityId = directEntity.getId();
                } else if (source.getSourcePosition() != null) {
                    hitSource = source.getSourcePosition();
                }
            }

            // If the damage source gave no position, the nearest projectile within 16 blocks is
            // used instead. It is tracked through its owner when it has one, otherwise through its
            // own id. If no projectile is found, no indicator is added.
            if (hitSource == null) {
                Projectile nearest = findNearestProjectile(minecraft);
                if (nearest != null) {
                    hitSource = nearest.position();
                    category = categorizeProjectile(nearest, minecraft.player);
                    Entity owner = nearest.getOwner();
                    if (owner != null) {
                        trackedEntityId = owner.getId();
                    } else {
                        trackedEntityId = nearest.getId();
                    }
                }
            }

            // Unlike near misses, damage is checked against the COMBAT rule for its category
            // before the entry is added, and it carries no custom colour.
            ReflexIndicatorConfig.Rule rule = this.config.rule(category, IndicatorTrigger.COMBAT);
            if (hitSource != null && rule.enabled) {
                addIndicator(minecraft, hitSource, category, IndicatorTrigger.COMBAT, trackedEntityId);
            }
        }

        this.lastHealth = currentHealth;
    }

    private Projectile findNearestProjectile(Minecraft minecraft) {
        AABB box = minecraft.player.getBoundingBox().inflate(16.0D);
        // The player's own projectiles are included here, unlike in the near-miss search.
        List<Projectile> projectiles = minecraft.level.getEntitiesOfClass(Projectile.class, box, projectile -> true);
        Projectile nearest = null;
        double nearestDistance = Double.MAX_VALUE;

        for (Projectile projectile : projectiles) {
            double distance = projectile.distanceToSqr(minecraft.player);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = projectile;
            }
        }

        return nearest;
    }

    /**
     * The listener is registered at most once per world session. resetSessionState removes it and
     * clears the flag.
     */
    private void ensureSoundListener(Minecraft minecraft) {
        if (this.soundListenerRegistered) {
            return;
        }

        if (this.soundEventListener == null) {
            // The listener is created once and reused, and it holds on to the Minecraft instance
            // it was first created with.
            this.soundEventListener = new SoundEventListener() {
                @Override
                public void onPlaySound(SoundInstance sound, WeighedSoundEvents ignored, float ignoredDistanceToCameraSq) {
                    ReflexClientController.this.handlePlayedSound(minecraft, sound);
                }
            };
        }

        minecraft.getSoundManager().addListener(this.soundEventListener);
        this.soundListenerRegistered = true;
    }

    /**
     * Runs for every sound the client plays. Relative sounds and sounds beyond 48 blocks are
     * dropped, then the source is classified and checked against the NOISE rule for its category.
     */
    private void handlePlayedSound(Minecraft minecraft, SoundInstance sound) {
        if (minecraft.player == null || minecraft.level == null) {
            return;
        }

        if (sound.isRelative()) {
            return;
        }

        Vec3 sourcePos = new Vec3(sound.getX(), sound.getY(), sound.getZ());
        double distance = sourcePos.distanceTo(minecraft.player.position());
        if (distance > MAX_SOUND_DISTANCE) {
            return;
        }

        IndicatorSourceCategory category = categorizeNoiseSource(minecraft, sourcePos);
        if (category == null) {
            return;
        }

        ReflexIndicatorConfig.Rule rule = this.config.rule(category, IndicatorTrigger.NOISE);
        if (!rule.enabled) {
            return;
        }

        addIndicator(minecraft, sourcePos, category, IndicatorTrigger.NOISE);
    }

    /**
     * Attributes a sound by what stands near it, and only whether something is present matters. It
     * returns null for a sound within 1 block of the player when ignoreOwnSounds is on. Otherwise
     * it returns OTHER_PLAYER if any other non-spectator player is in the box, ENTITY if any
     * living non-player entity is, and WORLD if neither is.
     */
    private IndicatorSourceCategory categorizeNoiseSource(Minecraft minecraft, Vec3 sourcePos) {
        LocalPlayer localPlayer = minecraft.player;

        if (this.config.ignoreOwnSounds && sourcePos.distanceToSqr(localPlayer.position()) < 1.0D) {
            return null;
        }

        // The box reaches 2.6 blocks each way from the sound, so it is 5.2 blocks per side.
        AABB box = new AABB(sourcePos, sourcePos).inflate(ENTITY_SOUND_RADIUS);
        Player nearestOtherPlayer = null;
        double nearestOtherPlayerDistance = Double.MAX_VALUE;

        for (Player player : minecraft.level.getEntitiesOfClass(Player.class, box, player -> player != localPlayer && !player.isSpectator())) {
            double distance = player.position().distanceToSqr(sourcePos);
            if (distance < nearestOtherPlayerDistance) {
                nearestOtherPlayerDistance = distance;
                nearestOtherPlayer = player;
            }
        }

        if (nearestOtherPlayer != null) {
            return IndicatorSourceCategory.OTHER_PLAYER;
        }

        Entity nearestEntity = null;
        double nearestEntityDistance = Double.MAX_VALUE;

        // Every player, the local one included, is excluded. With ignoreOwnSounds off, the
        // player's own sounds therefore come out as ENTITY or WORLD.
        for (Entity entity : minecraft.level.getEntities((Entity) null, box, entity -> !(entity instanceof Player) && entity.isAlive())) {
            double distance = entity.position().distanceToSqr(sourcePos);
            if (distance < nearestEntityDistance) {
                nearestEntityDistance = distance;
                nearestEntity = entity;
            }
        }

        if (nearestEntity != null) {
            return IndicatorSourceCategory.ENTITY;
        }

        return IndicatorSourceCategory.WORLD;
    }

    /**
     * A projectile is classified by its owner, and a projectile with no owner counts as ENTITY.
     */
    private IndicatorSourceCategory categorizeProjectile(Projectile projectile, LocalPlayer localPlayer) {
        Entity owner = projectile.getOwner();
        if (owner != null) {
            return categorizeEntity(owner, localPlayer);
        }
        return IndicatorSourceCategory.ENTITY;
    }

    private IndicatorSourceCategory categorizeEntity(Entity entity, LocalPlayer localPlayer) {
        // The local player counts as ENTITY, not OTHER_PLAYER.
        if (entity instanceof Player player && player != localPlayer) {
            return IndicatorSourceCategory.OTHER_PLAYER;
        }
        return IndicatorSourceCategory.ENTITY;
    }

    private void addIndicator(
        Minecraft minecraft,
        Vec3 sourcePos,
        IndicatorSourceCategory category,
        IndicatorTrigger trigger
    ) {
        addIndicator(minecraft, sourcePos, category, trigger, null, null);
    }

    private void addIndicator(
        Minecraft minecraft,
        Vec3 sourcePos,
        IndicatorSourceCategory category,
        IndicatorTrigger trigger,
        Integer trackedEntityId
    ) {
        addIndicator(minecraft, sourcePos, category, trigger, trackedEntityId, null);
    }

    private void addIndicator(
        Minecraft minecraft,
        Vec3 sourcePos,
        IndicatorSourceCategory category,
        IndicatorTrigger trigger,
        Integer trackedEntityId,
        Integer customColor
    ) {
        // The creation tick is the level's game time, the same clock that prune and
        // snapshotForRender use to age entries.
        this.indicators.addIndicator(
            minecraft.player.getX(),
            minecraft.player.getY(),
            minecraft.player.getZ(),
            sourcePos.x,
            sourcePos.y,
            sourcePos.z,
            category,
            trigger,
            minecraft.level.getGameTime(),
            trackedEntityId,
            customColor
        );
    }

    /**
     * Approximates the arc with small filled rectangles placed every 4 degrees from -halfArc to
     * +halfArc around centerAngle. Each rectangle spans the inner and outer radius points plus 1
     * pixel of padding. For example, a halfArc of 14 gives steps at -14, -10, and so on up to 14,
     * which is 8 rectangles.
     */
    private void drawArc(
        GuiGraphicsExtractor graphics,
        int centerX,
        int centerY,
        int radius,
        int thickness,
        double centerAngle,
        int halfArcDegrees,
        int color
    ) {
        int stepDegrees = 4;
        for (int degree = -halfArcDegrees; degree <= halfArcDegrees; degree += stepDegrees) {
            double angle = centerAngle + Math.toRadians(degree);
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);

            int innerX = centerX + (int) Math.round(sin * radius);
            // Screen y grows downward, so cos is subtracted to place angle 0 above the centre.
            int innerY = centerY - (int) Math.round(cos * radius);
            int outerX = centerX + (int) Math.round(sin * (radius + thickness));
            int outerY = centerY - (int) Math.round(cos * (radius + thickness));

            int minX = Math.min(innerX, outerX) - 1;
            int minY = Math.min(innerY, outerY) - 1;
            int maxX = Math.max(innerX, outerX) + 1;
            int maxY = Math.max(innerY, outerY) + 1;

            graphics.fill(minX, minY, maxX + 1, maxY + 1, color);
        }
    }

    /**
     * Clears per-world state only; the config and any pending open-screen request are kept. The
     * sound listener is removed, so the next world's registration does not add it twice.
     */
    private void resetSessionState() {
        this.indicators.clear();
        this.projectileCooldownTick.clear();
        if (this.soundListenerRegistered) {
            Minecraft.getInstance().getSoundManager().removeListener(this.soundEventListener);
        }
        this.soundListenerRegistered = false;
        // Resetting to -1 makes the next world's first health reading a baseline rather than a
        // hit.
        this.lastHealth = -1.0F;
        this.lastRecordedHurtTick = Long.MIN_VALUE;
    }
}
