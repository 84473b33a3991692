/*
 * Holds the saved state of one team flag: which team owns it, where its home platform is, which
 * stage it is in, and the extra details that stage needs. FlagManager reads and changes these
 * fields as the flag moves between stages. save and load write them to a CompoundTag and read them
 * back under fixed keys. Optional values are skipped on save and come back as null on load, so the
 * fields of each stage survive a restart.
 */
package lv.pelmenex.simplectf.game;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FlagData {
    /**
     * These defaults hold until a constructor argument, a setter or load replaces them.
     */
    private TeamColor owner = TeamColor.RED;
    /**
     * Tells apart several flags that have the same owner, and is copied into each flag item that
     * FlagManager creates.
     */
    private int flagIndex = 0;
    private FlagState state = FlagState.AT_BASE;
    private ResourceKey<Level> homeDimension = Level.f_46428_;
    /**
     * Position of the flag's platform block; FlagManager expects the flag block to sit one block
     * above it.
     */
    private BlockPos homePosition = BlockPos.f_121853_;
    /**
     * Player carrying the flag; FlagManager sets it on steal and pickup, and clears it on score,
     * drop and return.
     */
    private UUID carrierUuid;
    /**
     * Together with droppedDimension, this identifies the item entity of a dropped flag and its
     * level, so returnFlagToBase can find that entity and remove it.
     */
    private UUID droppedEntityUuid;
    private ResourceKey<Level> droppedDimension;
    private Vec3 droppedPosition;
    /**
     * Both times are in game ticks; returnAtGameTime is the drop time plus the configured return
     * seconds times 20, for example 1000 + 30 * 20 = 1600.
     */
    private long droppedAtGameTime;
    private long returnAtGameTime;
    /**
     * A random id is made on each steal and also written into the flag item, so a carried or
     * dropped item can be matched back to this record.
     */
    private UUID captureAttemptId;

    public FlagData() {
    }

    public FlagData(TeamColor owner) {
        this.owner = owner;
    }

    public FlagData(TeamColor owner, int flagIndex) {
        this(owner);
        this.flagIndex = flagIndex;
    }

    public TeamColor getOwner() { return owner; }
    public void setOwner(TeamColor owner) { this.owner = owner; }
    public int getFlagIndex() { return flagIndex; }
    public void setFlagIndex(int flagIndex) { this.flagIndex = flagIndex; }
    public FlagState getState() { return state; }
    public void setState(FlagState state) { this.state = state; }
    public ResourceKey<Level> getHomeDimension() { return homeDimension; }
    public void setHomeDimension(ResourceKey<Level> homeDimension) { this.homeDimension = homeDimension; }
    public BlockPos getHomePosition() { return homePosition; }
    public void setHomePosition(BlockPos homePosition) { this.homePosition = homePosition; }
    public UUID getCarrierUuid() { return carrierUuid; }
    public void setCarrierUuid(UUID carrierUuid) { this.carrierUuid = carrierUuid; }
    public UUID getDroppedEntityUuid() { return droppedEntityUuid; }
    public void setDroppedEntityUuid(UUID droppedEntityUuid) { this.droppedEntityUuid = droppedEntityUuid; }
    public ResourceKey<Level> getDroppedDimension() { return droppedDimension; }
    public void setDroppedDimension(ResourceKey<Level> droppedDimension) { this.droppedDimension = droppedDimension; }
    public Vec3 getDroppedPosition() { return droppedPosition; }
    public void setDroppedPosition(Vec3 droppedPosition) { this.droppedPosition = droppedPosition; }
    public long getDroppedAtGameTime() { return droppedAtGameTime; }
    public void setDroppedAtGameTime(long droppedAtGameTime) { this.droppedAtGameTime = droppedAtGameTime; }
    public long getReturnAtGameTime() { return returnAtGameTime; }
    public void setReturnAtGameTime(long returnAtGameTime) { this.returnAtGameTime = returnAtGameTime; }
    public UUID getCaptureAttemptId() { return captureAttemptId; }
    public void setCaptureAttemptId(UUID captureAttemptId) { this.captureAttemptId = captureAttemptId; }

    /**
     * UUIDs and the dropped position are written only when set, while DroppedDimension is always
     * written, as an empty string when unset; the same compound is returned.
     */
    public CompoundTag save(CompoundTag compound) {
        compound.m_128359_("Owner", owner.name());
        compound.m_128405_("FlagIndex", flagIndex);
        compound.m_128359_("State", state.name());
        compound.m_128359_("HomeDimension", homeDimension.m_135782_().toString());
        compound.m_128405_("HomeX", homePosition.m_123341_());
        compound.m_128405_("HomeY", homePosition.m_123342_());
        compound.m_128405_("HomeZ", homePosition.m_123343_());
        if (carrierUuid != null) {
            compound.m_128362_("CarrierUuid", carrierUuid);
        }
        if (droppedEntityUuid != null) {
            compound.m_128362_("DroppedEntityUuid", droppedEntityUuid);
        }
        compound.m_128359_("DroppedDimension", droppedDimension != null ? droppedDimension.m_135782_().toString() : "");
        if (droppedPosition != null) {
            compound.m_128347_("DroppedX", droppedPosition.m_7096_());
            compound.m_128347_("DroppedY", droppedPosition.m_7098_());
            compound.m_128347_("DroppedZ", droppedPosition.m_7094_());
        }
        compound.m_128356_("DroppedAtGameTime", droppedAtGameTime);
        compound.m_128356_("ReturnAtGameTime", returnAtGameTime);
        if (captureAttemptId != null) {
            compound.m_128362_("CaptureAttemptId", captureAttemptId);
        }
        return compound;
    }

    /**
     * TeamColor.valueOf and FlagState.valueOf throw IllegalArgumentException when the stored name
     * matches no constant.
     */
    public void load(CompoundTag compound) {
        owner = TeamColor.valueOf(compound.m_128461_("Owner"));
        flagIndex = compound.m_128451_("FlagIndex");
        state = FlagState.valueOf(compound.m_128461_("State"));
        String dimString = compound.m_128461_("HomeDimension");
        // An empty home dimension leaves the current value in place, so no key is built from it.
        if (!dimString.isEmpty()) {
            homeDimension = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(dimString));
        }
        homePosition = new BlockPos(compound.m_128451_("HomeX"), compound.m_128451_("HomeY"), compound.m_128451_("HomeZ"));
        // A missing UUID key gives null, which matches the conditional writes in save.
        carrierUuid = compound.m_128441_("CarrierUuid") ? compound.m_128342_("CarrierUuid") : null;
        droppedEntityUuid = compound.m_128441_("DroppedEntityUuid") ? compound.m_128342_("DroppedEntityUuid") : null;
        String droppedDimString = compound.m_128461_("DroppedDimension");
        // An empty string read here turns back into null, which is how save marks an unset dropped
        // dimension.
        droppedDimension = droppedDimString.isEmpty() ? null : ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(droppedDimString));
        // The presence of DroppedX stands for all three coordinates, because save writes them
        // together.
        if (compound.m_128441_("DroppedX")) {
            droppedPosition = new Vec3(compound.m_128459_("DroppedX"), compound.m_128459_("DroppedY"), compound.m_128459_("DroppedZ"));
        }
        droppedAtGameTime = compound.m_128454_("DroppedAtGameTime");
        returnAtGameTime = compound.m_128454_("ReturnAtGameTime");
        captureAttemptId = compound.m_128441_("CaptureAttemptId") ? compound.m_128342_("CaptureAttemptId") : null;
    }
}
