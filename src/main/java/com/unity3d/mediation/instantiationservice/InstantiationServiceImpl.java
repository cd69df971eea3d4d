/*
 * Builds protobuf initialization and waterfall configuration requests, posts them through the
 * OkHttp transport with a 10 second timeout and parses the protobuf reply. Both paths turn the
 * consent map into per-law permission statuses and take the session id from the shared Session.
 * Both report parse and HTTP failures to the TrackingReporter and then throw an IOException whose
 * message carries the cause. fetchConfiguration also adds device, platform, adapter and
 * advertising data. It applies per-ad-unit exponential backoff kept in the shared backoffState: it
 * waits out any remaining delay before sending, clears the entry on a successful status and
 * records another failure on HTTP 404.
 */
package com.unity3d.mediation.instantiationservice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.protobuf.InvalidProtocolBufferException;
import com.unity3d.mediation.ConsentStatus;
import com.unity3d.mediation.DataPrivacyLaw;
import com.unity3d.mediation.Session;
import com.unity3d.mediation.deviceinfo.DeviceInfo;
import com.unity3d.mediation.deviceinfo.DeviceInfoProvider;
import com.unity3d.mediation.instantiationservice.v1.proto.Enums;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk.ConfigurationRequest;
import com.unity3d.mediation.instantiationservice.v1.proto.Sdk.InitializationRequest;
import com.unity3d.mediation.logger.Logger;
import com.unity3d.mediation.tracking.EventUploader;
import com.unity3d.mediation.tracking.OkHttpTransport;
import com.unity3d.mediation.tracking.TrackingReporter;
import com.unity3d.mediation.utilities.ClientSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import okhttp3.Response;

public class InstantiationServiceImpl implements InstantiationService {
    /**
     * Used as the send timeout for both initialize and fetchConfiguration.
     */
    private static final int TIMEOUT_IN_MS = 10000; // 10 seconds
    /**
     * Must be an OkHttpTransport in practice. Both request methods cast it to call
     * sendWithTimeout, and any other EventUploader makes them throw ClassCastException.
     */
    @NonNull  public final EventUploader transport;
    @NonNull public final ClientSettings settings;
    @NonNull public final DeviceInfoProvider deviceInfo;
    /**
     * Its value must be the String session id, because both request builders cast it.
     */
    @NonNull public final Session session;
    @NonNull public final TrackingReporter errorReporter;
    /**
     * Shared backoff table. The code reads its value as a ConcurrentHashMap from a per-game,
     * per-ad-unit key to a Pair of failure count and last-failure time in epoch milliseconds. It
     * changes the table only through remove and increment.
     */
    @NonNull public final Session backoffState;
    /**
     * Stores the collaborators as given. They are shared references used by every request this
     * object sends.
     */
    public InstantiationServiceImpl(
            @NonNull final EventUploader transport,
            @NonNull final Session session,
            @NonNull final TrackingReporter errorReporter,
            @NonNull final ClientSettings settings,
            @NonNull final DeviceInfoProvider deviceInfo,
            @NonNull final Session backoffState) {
        this.transport = transport;
        this.session = session;
        this.errorReporter = errorReporter;
        this.settings = settings;
        this.deviceInfo = deviceInfo;
        this.backoffState = backoffState;
    }

    @NonNull
    public final Enums.PermissionStatus toPermissionStatus(@Nullable final ConsentStatus value) {
        if (value == null) {
            return Enums.PermissionStatus.PERMISSION_STATUS_UNKNOWN;
        }

        switch (value) {
            case GIVEN:
                return Enums.PermissionStatus.PERMISSION_STATUS_GIVEN;
            case REFUSED:
                return Enums.PermissionStatus.PERMISSION_STATUS_REFUSED;
            default:
                return Enums.PermissionStatus.PERMISSION_STATUS_UNKNOWN;
        }
    }

    /**
     * Unlike fetchConfiguration, this sends no device, adapter or advertising data and applies no
     * backoff. Every failure path ends in the IOException thrown after the try.
     */
    @Override
    @NonNull
    public Sdk.InitializationResponse initialize(
            @NonNull final String gameId,
            @Nullable final String installationId,
            @NonNull final Map<DataPrivacyLaw, ConsentStatus> consentStatuses
    ) throws IOException {
        final String url = "https://mediation-instantiation.service.example/v1/initialize";
        // Gets the caught exception's text appended before it is thrown at the end.
        String errorMessage = "Request to " + url + " failed due to ";
        @NonNull final InitializationRequest.Builder builder = InitializationRequest.newBuilder()
                .setAppId(gameId)
                .setPlatform(Enums.Platform.ANDROID)
                .setSessionId((String) session.value)
                .setSdkVersion("0.4.0");

        // Write out consent statuses.
        @Nullable final ConsentStatus ccpaStatus = consentStatuses.get(DataPrivacyLaw.CCPA);
        @Nullable final ConsentStatus gdprStatus = consentStatuses.get(DataPrivacyLaw.GDPR);
        @Nullable final ConsentStatus piplPersonalizationStatus = consentStatuses.get(DataPrivacyLaw.PIPLAdPersonalization);
        @Nullable final ConsentStatus piplDataTransportStatus = consentStatuses.get(DataPrivacyLaw.PIPLDataTransport);
        @NonNull final InitializationRequest.PrivacyInformation.LawConsent lawConsents =
                InitializationRequest.PrivacyInformation.LawConsent.newBuilder()
                        .setCcpa(toPermissionStatus(ccpaStatus))
                        .setGdpr(toPermissionStatus(gdprStatus))
                        .setPiplPersonalization(toPermissionStatus(piplPersonalizationStatus))
                        .setPiplSharingOutsideChina(toPermissionStatus(piplDataTransportStatus))
                        .build();

        // Only the law consents go into PrivacyInformation here. Initialization requests never
        // carry an advertising id.
        final InitializationRequest.PrivacyInformation privacyInformation = InitializationRequest
                .PrivacyInformation.newBuilder()
                .setLawConsent(lawConsents)
                .build();
        builder.setPrivacyInformation(privacyInformation);

        // Write out the installationId if there is one.
        if (installationId != null) {
            builder.setInstallationId(installationId);
        }

        InitializationRequest request = builder.build();
        // Declared outside the try so the catch blocks can read the status code and finally can
        // close the response.
        @Nullable Response response = null;
        try {
            response = ((OkHttpTransport) transport).sendWithTimeout(
                    request.toByteArray(),
                    url,
                    TIMEOUT_IN_MS
            );

            if (response == null) {
                throw new IOException("Configuration http response was null.");
            }


            // A non-successful status becomes an IOException carrying the code and body text. The
            // IOException catch below then reports it with that status code.
            if (!response.isSuccessful() && response.body() != null) {
                throw new IOException(
                        "Instantiation Service initialization request failed with http status code "
                                + response.code() + " and server response: "
                                + response.body().string());
            }

            byte[] responseBody = response.body().bytes();
            // The body must be read here, before finally closes the response.
            return Sdk.InitializationResponse.parseFrom(responseBody);
        } catch (InvalidProtocolBufferException e) {
            errorMessage += e;
            errorReporter.trackInstantiationServiceParseFailure(gameId, "00000000-0000-0000-0000-000000000000");
        } catch (IOException e) {
            errorMessage += e;
            if (response != null) {
                errorReporter.trackInstantiationServiceHttpError(
                        gameId,
                        "00000000-0000-0000-0000-000000000000",
                        url,
                        response.code()
                );
            } else {
                // 0 is reported when no response object was obtained.
                errorReporter.trackInstantiationServiceHttpError(
                        gameId,
                        "00000000-0000-0000-0000-000000000000",
                        url,
                        0
                );
            }
        } finally {
            if (response != null) {
                response.close();
            }
        }
        // Reached only after a caught failure, since the successful path returns inside the try.
        throw new IOException(errorMessage);
    }

    @Override
    @NonNull
    public Sdk.ConfigurationResponse fetchConfiguration(
            @NonNull final String gameId,
            @NonNull final String adUnitId,
            @Nullable final String bundleId,
            @Nullable final ArrayList<AdapterConfiguration> adapterConfigs,
            @NonNull final Map<DataPrivacyLaw, ConsentStatus> consentStatuses,
            final boolean limitAdTracking,
            @Nullable final String installationId
    ) throws IOException {
        final String url = "https://mediation-instantiation.service.example/v1/waterfall";
        String errorMessage = "Request to " + url + " failed due to ";
        // Backoff key: the service prefix with gameId and adUnitId appended without separators.
        // Each game and ad unit pair keeps its own failure record; for example, game "g1" and unit
        // "u1" give the prefix followed by "g1u1".
        final String key = "https://mediation-instantiation.service.example/v1" + gameId + adUnitId;

        @NonNull
        final ConfigurationRequest.PrivacyInformation.LawConsent lawConsents =
                ConfigurationRequest.PrivacyInformation.LawConsent.newBuilder()
                        .setCcpa(toPermissionStatus(
                                consentStatuses.get(DataPrivacyLaw.CCPA))
                        )
                        .setGdpr(toPermissionStatus(
                                consentStatuses.get(DataPrivacyLaw.GDPR))
                        )
                        .setPiplPersonalization(
                                toPermissionStatus(consentStatuses.get(DataPrivacyLaw.PIPLAdPersonalization)))
                        .setPiplSharingOutsideChina(
                                toPermissionStatus(consentStatuses.get(DataPrivacyLaw.PIPLDataTransport)))
                        .build();

        @NonNull
        final ConfigurationRequest.PrivacyInformation.Builder privacyInformationBuilder =
                ConfigurationRequest.PrivacyInformation.newBuilder()
                        .setLawConsent(lawConsents);

        @Nullable final String advertisingId = settings.getAdvertisingId();
        // The advertising id is sent only when one is known and limitAdTracking is false.
        if (advertisingId != null && !limitAdTracking) {
            privacyInformationBuilder.setIfa(advertisingId);
        }

        // deviceInfoProtoBuilder reads a fresh DeviceInfo, so the network type is current and the
        // user agent may be looked up during this call.
        @NonNull
        final ConfigurationRequest.Builder builder = ConfigurationRequest.newBuilder()
                .setAppId(gameId)
                .setPlatform(Enums.Platform.ANDROID)
                .setSessionId((String) session.value)
                .setSdkVersion("0.4.0")
                .setPrivacyInformation(privacyInformationBuilder.build())
                .setAdUnitId(adUnitId)
                .setDeviceInformation(deviceInfoProtoBuilder())
                .setPlatformInformation(platformInformationProtoBuilder());

        // Null and empty bundle ids are both left unset.
        if (bundleId != null && !bundleId.isEmpty()) {
            builder.setBundleId(bundleId);
        }

        // Each AdapterConfiguration is copied field by field, extras included, into its proto
        // form. A null or empty list adds no adapter entries.
        if (adapterConfigs != null) {
            final ArrayList<ConfigurationRequest.AdapterConfiguration> protoAdapters
                    = new ArrayList<>();

            for (final AdapterConfiguration adapterConfig : adapterConfigs) {
                final ConfigurationRequest.AdapterConfiguration protoConfig =
                        ConfigurationRequest.AdapterConfiguration.newBuilder()
                                .setAdnetworkName(adapterConfig.adNetworkName)
                                .setAdNetworkSdkVersion(adapterConfig.sdkVersion)
                                .setAdNetworkAdapterVersion(adapterConfig.adapterVersion)
                                .setToken(adapterConfig.token)
                                .putAllExtra(adapterConfig.extras)
                                .build();

                protoAdapters.add(protoConfig);
            }
            builder.addAllAdapterConfigs(protoAdapters);
        }

        // Write out the installationId if there is one
        if (installationId != null) {
            builder.setInstallationId(installationId);
        }

        final ConfigurationRequest request = builder.build();

        // Exponential backoff per ad unit, capped at 30 seconds and counted from the last failure.
        final long delay;
        // Only the read is synchronized. The sleep below runs outside the lock, so other threads
        // can check their own keys meanwhile.
        synchronized (backoffState) {
            final Pair<?, ?> failures = (Pair<?, ?>) ((ConcurrentHashMap<?, ?>) backoffState.value).get(key);
            if (failures == null) {
                delay = 0L;
            } else {
                final int failureCount = ((Number) failures.getFirst()).intValue();
                // Example: 3 recorded failures give 2^3 = 8 s, or 8000 ms, and if the last failure
                // was 3000 ms ago the delay is 5000 ms. Six failures give 64 s, capped to 30000
                // ms. Once the window has passed, Math.max keeps the delay at 0.
                final long backoffSeconds = (long) Math.pow(2.0, failureCount);
                delay = Math.max(0L,
                        TimeUnit.SECONDS.toMillis(backoffSeconds > 30L ? 30L : backoffSeconds)
                                - (System.currentTimeMillis() - ((Number) failures.getSecond()).longValue()));
            }
        }
        @Nullable Response response = null;
        try {
            if (delay > 0L) {
                Logger.info("Load for " + adUnitId + " has been queued with a " + delay + " ms delay.");
            }
            // Thread.sleep(0) returns at once, so a key with no failures is sent without waiting.
            // Any nonzero delay blocks the calling thread.
            Thread.sleep(delay);
            response = ((OkHttpTransport) transport).sendWithTimeout(
                    request.toByteArray(),
                    url,
                    TIMEOUT_IN_MS
            );

            if (response == null) {
                throw new IOException("Configuration http response was null.");
            }

            if (!response.isSuccessful() && response.body() != null) {
                throw new IOException(
                        "Instantiation Service configuration request failed with http status code "
                                + response.code() + " and server response: "
                                + response.body().string());
            }
            // The backoff entry is cleared as soon as the status is successful, before parsing, so
            // a later parse failure adds no backoff.
            backoffState.remove(key);
            return Sdk.ConfigurationResponse.parseFrom(response.body().bytes());
        } catch (InvalidProtocolBufferException e) {
            errorMessage += e;
            errorReporter.trackInstantiationServiceParseFailure(gameId, adUnitId);
        } catch (IOException e) {
            errorMessage += e;
            if (response != null) {
                errorReporter.trackInstantiationServiceHttpError(gameId, adUnitId, url, response.code());

                // Only 404 adds to the failure count. Other status codes and missing responses
                // leave the backoff unchanged.
                if (response.code() == 404) {
                    backoffState.increment(key);
                }
            } else {
                errorReporter.trackInstantiationServiceHttpError(gameId, adUnitId, url, 0);
            }
        } catch (InterruptedException e) {
            Logger.severe("Instantiation Service thread was interrupted ", e);
            Thread.currentThread().interrupt();
        } finally {
            if (response != null) {
                response.close();
            }
        }
        throw new IOException(errorMessage);
    }

    @NonNull
    private ConfigurationRequest.PlatformInformation platformInformationProtoBuilder() {
        return ConfigurationRequest.PlatformInformation.newBuilder()
                .setAndroidInformation(androidInformationProtoBuilder()).build();
    }

    @NonNull
    private ConfigurationRequest.PlatformInformation.AndroidInformation androidInformationProtoBuilder() {
        return ConfigurationRequest.PlatformInformation.AndroidInformation.newBuilder().setUsesClearTextTraffic(
                deviceInfo.isCleartextTrafficPermitted()).build();
    }

    @NonNull
    private ConfigurationRequest.DeviceInformation deviceInfoProtoBuilder() {
        @NonNull final DeviceInfo deviceInfo = this.deviceInfo.getDeviceInfo();
        final Enums.NetworkType networkType;
        switch (deviceInfo.networkType) {
            case CELLULAR:
                networkType = Enums.NetworkType.NETWORK_TYPE_CELLULAR;
                break;
            case WIFI:
                networkType = Enums.NetworkType.NETWORK_TYPE_WIFI;
                break;
            default:
                networkType = Enums.NetworkType.NETWORK_TYPE_UNKNOWN;
                break;
        }
        final Enums.DeviceType deviceType;
        switch (deviceInfo.deviceType) {
            case PHONE:
                deviceType = Enums.DeviceType.DEVICE_TYPE_PHONE;
                break;
            case TABLET:
                deviceType = Enums.DeviceType.DEVICE_TYPE_TABLET;
                break;
            case TV:
                deviceType = Enums.DeviceType.DEVICE_TYPE_TV;
                break;
            default:
                deviceType = Enums.DeviceType.DEVICE_TYPE_UNKNOWN;
                break;
        }
        return ConfigurationRequest.DeviceInformation.newBuilder()
                .setMake(deviceInfo.make)
                .setModel(deviceInfo.model)
                .setApiLevel(String.valueOf(deviceInfo.apiLevel))
                .setOsVersion(deviceInfo.osVersion)
                .setNetworkType(networkType)
                .setDisplayHeightPx(deviceInfo.displayHeightPx)
                .setDisplayWidthPx(deviceInfo.displayWidthPx)
                .setUserAgent(deviceInfo.userAgent)
                .setLanguage(deviceInfo.language)
                .setDeviceType(deviceType)
                .build();
    }
}
