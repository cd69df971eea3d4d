/*
 * Collects settings in a mutable Builder and freezes them into final fields on build. Builder
 * changes made after build never reach an existing configuration.
 */
package com.unity3d.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * What UnityMediation.initialize needs: the game id, an optional listener and further options
 * (SdkInitializer reads "installation_id" from them).
 */
public class InitializationConfiguration {

    @NonNull public final String gameId;
    @Nullable public final IInitializationListener initializationListener;
    @NonNull public final Map<String, String> options;

    InitializationConfiguration(@NonNull Builder builder) {
        this.gameId = builder.gameId;
        this.initializationListener = builder.initializationListener;
        // The copy lets one Builder serve several configurations without them sharing one options
        // map.
        this.options = new HashMap<>(builder.options);
    }

    @NonNull
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        String gameId;
        IInitializationListener initializationListener;
        final Map<String, String> options = new HashMap<>();

        @NonNull
        public Builder setGameId(@NonNull String gameId) {
            this.gameId = gameId;
            return this;
        }

        @NonNull
        public Builder setInitializationListener(@Nullable IInitializationListener initializationListener) {
            this.initializationListener = initializationListener;
            return this;
        }

        @NonNull
        public InitializationConfiguration build() {
            // Can be called more than once; each call yields an independent configuration.
            return new InitializationConfiguration(this);
        }
    }
}
