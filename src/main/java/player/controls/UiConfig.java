/*
 * Describes which player controls are shown, as an immutable set of on/off flags built through the
 * nested Builder. A Builder starts with only the controls container on, copies an existing config,
 * or turns everything on when given null. enableControl and disableControl then flip one flag per
 * handled PlayerControl value and keep the settings menu in step with its four submenus. build
 * copies the flags into a new UiConfig, and getVisibleControls turns them back into a set of
 * PlayerControl values.
 */
package player.controls;

import android.util.ArraySet;

import java.util.Set;

import ui.PlayerControl;

public class UiConfig {

    private final boolean playerControlsContainer;
    private final boolean overlay;
    private final boolean controlBar;
    private final boolean centerControls;
    private final boolean nextUp;
    private final boolean error;
    private final boolean playlist;
    private final boolean settingsQualitySubmenu;
    private final boolean settingsCaptionsSubmenu;
    private final boolean settingsPlaybackSubmenu;
    private final boolean settingsAudioTracksSubmenu;
    private final boolean settingsMenu;
    private final boolean castingMenu;


    /**
     * A Builder can be reused after build; each build takes its own snapshot of the flags.
     */
    public static class Builder {

        // Set defaults
        private boolean playerControlsContainer = true;
        /**
         * Every other flag defaults to false, so new Builder().build() shows only
         * PLAYER_CONTROLS_CONTAINER.
         */
        private boolean overlay;
        private boolean controlBar;
        private boolean centerControls;
        private boolean nextUp;
        private boolean error;
        private boolean playlist;
        private boolean settingsQualitySubmenu;
        private boolean settingsCaptionsSubmenu;
        private boolean settingsPlaybackSubmenu;
        private boolean settingsAudioTracksSubmenu;
        private boolean settingsMenu;
        private boolean castingMenu;

        public Builder() {
        }


        /**
         * Builds copy of a uiConfig, or enables all controls when it is null.
         */
        public Builder(UiConfig uiConfig) {
            // Null input means everything visible, rather than the bare defaults of the empty
            // constructor.
            if (uiConfig == null) {
                enableAll();
                return;
            }

            // All thirteen flags are copied as they stand, so a source with settingsMenu on and
            // every submenu off keeps that mix.
            this.overlay = uiConfig.overlay;
            this.controlBar = uiConfig.controlBar;
            this.centerControls = uiConfig.centerControls;
            this.nextUp = uiConfig.nextUp;
            this.error = uiConfig.error;
            this.playlist = uiConfig.playlist;
            this.settingsQualitySubmenu = uiConfig.settingsQualitySubmenu;
            this.settingsCaptionsSubmenu = uiConfig.settingsCaptionsSubmenu;
            this.settingsPlaybackSubmenu = uiConfig.settingsPlaybackSubmenu;
            this.settingsAudioTracksSubmenu = uiConfig.settingsAudioTracksSubmenu;
            this.settingsMenu = uiConfig.settingsMenu;
            this.playerControlsContainer = uiConfig.playerControlsContainer;
            this.castingMenu = uiConfig.castingMenu;
        }

        /**
         * Returns this so calls can be chained, as in new
         * Builder().enableAll().disableControl(CASTING_MENU).
         */
        public Builder enableAll(){
            this.overlay = true;
            this.controlBar  = true;
            this.centerControls  = true;
            this.nextUp = true;
            this.error  = true;
            this.playlist  = true;
            this.settingsQualitySubmenu  = true;
            this.settingsCaptionsSubmenu   = true;
            this.settingsPlaybackSubmenu  = true;
            this.settingsAudioTracksSubmenu  = true;
            this.settingsMenu  = true;
            this.playerControlsContainer  = true;
            this.castingMenu =  true;

            return this;
        }

        /**
         * Example: starting from enableAll, disabling the four submenus one by one leaves
         * settingsMenu true until the fourth call turns it off.
         */
        public Builder disableControl(PlayerControl control) {
            // A null control throws NullPointerException from the switch; a value without a case
            // leaves every flag as it was.
            switch (control) {
                case OVERLAY:
                    overlay = false;
                    break;
                case CONTROLBAR:
                    controlBar = false;
                    break;
                case CENTER_CONTROLS:
                    centerControls = false;
                    break;
                case NEXT_UP:
                    nextUp = false;
                    break;
                case ERROR:
                    error = false;
                    break;
                case PLAYLIST:
                    playlist = false;
                    break;
                case SETTINGS_QUALITY_SUBMENU:
                    settingsQualitySubmenu = false;
                    break;
                case SETTINGS_CAPTIONS_SUBMENU:
                    settingsCaptionsSubmenu = false;
                    break;
                case SETTINGS_PLAYBACK_SUBMENU:
                    settingsPlaybackSubmenu = false;
                    break;
                case SETTINGS_AUDIOTRACKS_SUBMENU:
                    settingsAudioTracksSubmenu = false;
                    break;
                case SETTINGS_MENU:
                    settingsMenu = false;
                    break;
                case PLAYER_CONTROLS_CONTAINER:
                    playerControlsContainer = false;
                    break;
                case CASTING_MENU:
                    castingMenu = false;
                    break;
            }

            // Automatically disable settings if all submenus are disabled
            if(!settingsQualitySubmenu && !settingsCaptionsSubmenu && !settingsPlaybackSubmenu && !settingsAudioTracksSubmenu){
                settingsMenu = false;
            }

            return this;
        }

        /**
         * Unlike disableControl, no rule runs after the switch; the menu is only raised alongside
         * a submenu.
         */
        public Builder enableControl(PlayerControl control) {
            switch (control) {
                case OVERLAY:
                    overlay = true;
                    break;
                case CONTROLBAR:
                    controlBar = true;
                    break;
                case CENTER_CONTROLS:
                    centerControls = true;
                    break;
                case NEXT_UP:
                    nextUp = true;
                    break;
                case ERROR:
                    error = true;
                    break;
                case PLAYLIST:
                    playlist = true;
                    break;
                case SETTINGS_QUALITY_SUBMENU:
                    settingsQualitySubmenu = true;
                    // Enabling any submenu also turns the parent menu on, the counterpart of the
                    // rule in disableControl.
                    settingsMenu = true;
                    break;
                case SETTINGS_CAPTIONS_SUBMENU:
                    settingsCaptionsSubmenu = true;
                    settingsMenu = true;
                    break;
                case SETTINGS_PLAYBACK_SUBMENU:
                    settingsPlaybackSubmenu = true;
                    settingsMenu = true;
                    break;
                case SETTINGS_AUDIOTRACKS_SUBMENU:
                    settingsAudioTracksSubmenu = true;
                    settingsMenu = true;
                    break;
                case SETTINGS_MENU:
                    // Enabling the menu alone turns on no submenu, so a config can show
                    // SETTINGS_MENU with all submenus hidden.
                    settingsMenu = true;
                    break;
                case PLAYER_CONTROLS_CONTAINER:
                    playerControlsContainer = true;
                    break;
                case CASTING_MENU:
                    castingMenu = true;
                    break;
            }

            return this;
        }

        public UiConfig build() {
            // Hands itself to the private constructor, which reads the builder fields directly.
            return new UiConfig(this);
        }
    }

    /**
     * Private, so instances come only from Builder.build; the fields are final, so a built config
     * never changes.
     */
    private UiConfig(Builder builder) {
        this.playerControlsContainer = builder.playerControlsContainer;
        this.overlay = builder.overlay;
        this.controlBar = builder.controlBar;
        this.centerControls = builder.centerControls;
        this.nextUp = builder.nextUp;
        this.error = builder.error;
        this.playlist = builder.playlist;
        this.settingsQualitySubmenu = builder.settingsQualitySubmenu;
        this.settingsCaptionsSubmenu = builder.settingsCaptionsSubmenu;
        this.settingsPlaybackSubmenu = builder.settingsPlaybackSubmenu;
        this.settingsAudioTracksSubmenu = builder.settingsAudioTracksSubmenu;
        this.settingsMenu = builder.settingsMenu;
        this.castingMenu = builder.castingMenu;
    }

    /**
     * Returns one PlayerControl per true flag: with all defaults it holds only
     * PLAYER_CONTROLS_CONTAINER, and after enableAll it holds all thirteen.
     */
    public Set<PlayerControl> getVisibleControls() {
        // A fresh set is built on each call, so callers may change it without touching this
        // config.
        Set<PlayerControl> set = new ArraySet<>();

        if(this.overlay)
            set.add(PlayerControl.OVERLAY);

        if(this.controlBar)
            set.add(PlayerControl.CONTROLBAR);

        if(this.centerControls)
            set.add(PlayerControl.CENTER_CONTROLS);

        if(this.nextUp)
            set.add(PlayerControl.NEXT_UP);

        if(this.error)
            set.add(PlayerControl.ERROR);

        if(this.playlist)
            set.add(PlayerControl.PLAYLIST);

        if(this.settingsMenu)
            set.add(PlayerControl.SETTINGS_MENU);

        if(this.settingsQualitySubmenu)
            set.add(PlayerControl.SETTINGS_QUALITY_SUBMENU);

        if(this.settingsCaptionsSubmenu)
            set.add(PlayerControl.SETTINGS_CAPTIONS_SUBMENU);

        if(this.settingsPlaybackSubmenu)
            set.add(PlayerControl.SETTINGS_PLAYBACK_SUBMENU);

        if(this.settingsAudioTracksSubmenu)
            set.add(PlayerControl.SETTINGS_AUDIOTRACKS_SUBMENU);

        if(this.playerControlsContainer)
            set.add(PlayerControl.PLAYER_CONTROLS_CONTAINER);

        if(this.castingMenu)
            set.add(PlayerControl.CASTING_MENU);

        return set;
    }

    public boolean isSettingsAudioTracksEnabled() {
        // Reports only the submenu flag; whether the settings menu itself is shown is a separate
        // flag.
        return settingsAudioTracksSubmenu;
    }

    public boolean isSettingsCaptionsEnabled() {
        return settingsCaptionsSubmenu;
    }

    public boolean isCastingMenuEnabled() {
        return castingMenu;
    }

    public boolean isCenterControlsEnabled() {
        return centerControls;
    }

    public boolean isControlBarEnabled() {
        return controlBar;
    }

    public boolean isErrorEnabled() {
        return error;
    }

    public boolean isSettingsMenuEnabled() {
        // Can be true while every submenu is false, after enableControl(SETTINGS_MENU) or when
        // copied from a config with that mix.
        return settingsMenu;
    }

    public boolean isNextUpEnabled() {
        return nextUp;
    }

    public boolean isOverlayEnabled() {
        return overlay;
    }

    public boolean isSettingsPlaybackEnabled() {
        return settingsPlaybackSubmenu;
    }

    public boolean isPlayerControlsContainerEnabled() {
        // True by default in a new Builder, unlike every other flag here.
        return playerControlsContainer;
    }

    public boolean isPlaylistEnabled() {
        return playlist;
    }

    public boolean isSettingsQualityEnabled() {
        return settingsQualitySubmenu;
    }

}
