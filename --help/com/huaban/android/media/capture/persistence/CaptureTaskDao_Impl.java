package com.huaban.android.media.capture.persistence;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the capture tables: tasks, candidates, artifacts, request contexts, jobs and pin
 * bindings. Every method blocks the calling thread. Writes run inside a write transaction, and
 * reads run read-only without one. The statement adapters are built once in the constructor and
 * reused on every call.
 */
@SuppressWarnings("deprecation")
public final class CaptureTaskDao_Impl implements CaptureTaskDao {
  /**
   * Database that every call runs against. It is passed in by the caller and never closed here.
   */
  private final RoomDatabase __db;

  private final EntityInsertAdapter<WebMediaCaptureTaskEntity> __insertAdapterOfWebMediaCaptureTaskEntity;

  private final EntityInsertAdapter<WebMediaCaptureCandidateEntity> __insertAdapterOfWebMediaCaptureCandidateEntity;

  private final EntityInsertAdapter<WebMediaCaptureArtifactEntity> __insertAdapterOfWebMediaCaptureArtifactEntity;

  private final EntityInsertAdapter<RequestContextEntity> __insertAdapterOfRequestContextEntity;

  private final EntityInsertAdapter<CaptureJobEntity> __insertAdapterOfCaptureJobEntity;

  private final EntityInsertAdapter<PinBindingEntity> __insertAdapterOfPinBindingEntity;

  private final EntityDeleteOrUpdateAdapter<WebMediaCaptureArtifactEntity> __deleteAdapterOfWebMediaCaptureArtifactEntity;

  private final EntityDeleteOrUpdateAdapter<WebMediaCaptureTaskEntity> __updateAdapterOfWebMediaCaptureTaskEntity;

  private final EntityDeleteOrUpdateAdapter<CaptureJobEntity> __updateAdapterOfCaptureJobEntity;

  /**
   * Each adapter pairs one SQL string with a bind method. Bind indexes are 1-based and follow the
   * column list of that SQL, so adding or reordering a column means changing both halves together.
   */
  public CaptureTaskDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfWebMediaCaptureTaskEntity = new EntityInsertAdapter<WebMediaCaptureTaskEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final WebMediaCaptureTaskEntity entity) {
        // Index 1 is taskId, the first column in the INSERT list below. Each later index must stay
        // aligned with the same position in that list.
        if (entity.getTaskId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getTaskId());
        }
        // schemaVersion, progress, bytesCompleted and retryCount are primitives and always get a
        // value, never NULL.
        statement.bindLong(2, entity.getSchemaVersion());
        if (entity.getSite() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getSite());
        }
        if (entity.getPageUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getPageUrl());
        }
        if (entity.getMediaFingerprint() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getMediaFingerprint());
        }
        if (entity.getState() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getState());
        }
        if (entity.getStage() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getStage());
        }
        // progress binds as a double; the other numeric columns in this statement bind as longs.
        statement.bindDouble(8, entity.getProgress());
        statement.bindLong(9, entity.getBytesCompleted());
        if (entity.getBytesTotal() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getBytesTotal());
        }
        if (entity.getSpeedBytesPerSecond() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getSpeedBytesPerSecond());
        }
        if (entity.getEtaSeconds() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getEtaSeconds());
        }
        if (entity.getSelectedCandidateId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getSelectedCandidateId());
        }
        if (entity.getRequestContextRef() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getRequestContextRef());
        }
        if (entity.getSourceArtifactId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getSourceArtifactId());
        }
        if (entity.getFinalVideoArtifactId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getFinalVideoArtifactId());
        }
        if (entity.getCoverArtifactId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getCoverArtifactId());
        }
        if (entity.getVideoFileId() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getVideoFileId());
        }
        if (entity.getCoverFileId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getCoverFileId());
        }
        if (entity.getWidth() == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, entity.getWidth());
        }
        if (entity.getHeight() == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, entity.getHeight());
        }
        if (entity.getDurationMs() == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, entity.getDurationMs());
        }
        // A nullable Boolean is stored as 1, 0 or NULL so that the unset state survives a round
        // trip: true → 1, false → 0, null → NULL.
        final Integer _tmp;
        if (entity.getHasAudio() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getHasAudio() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, _tmp);
        }
        statement.bindLong(24, entity.getRetryCount());
        // retryable is a primitive boolean and is always written as 0 or 1, never NULL.
        final int _tmp_1 = entity.getRetryable() ? 1 : 0;
        statement.bindLong(25, _tmp_1);
        if (entity.getRequiresUserAction() == null) {
          statement.bindNull(26);
        } else {
          statement.bindText(26, entity.getRequiresUserAction());
        }
        if (entity.getErrorCode() == null) {
          statement.bindNull(27);
        } else {
          statement.bindText(27, entity.getErrorCode());
        }
        if (entity.getErrorStage() == null) {
          statement.bindNull(28);
        } else {
          statement.bindText(28, entity.getErrorStage());
        }
        // errorRetryable follows the same three-way mapping as hasAudio: true → 1, false → 0, null
        // → NULL.
        final Integer _tmp_2;
        if (entity.getErrorRetryable() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = entity.getErrorRetryable() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          statement.bindNull(29);
        } else {
          statement.bindLong(29, _tmp_2);
        }
        if (entity.getErrorMessageKey() == null) {
          statement.bindNull(30);
        } else {
          statement.bindText(30, entity.getErrorMessageKey());
        }
        if (entity.getErrorDiagnosisId() == null) {
          statement.bindNull(31);
        } else {
          statement.bindText(31, entity.getErrorDiagnosisId());
        }
        if (entity.getCreatedAt() == null) {
          statement.bindNull(32);
        } else {
          statement.bindText(32, entity.getCreatedAt());
        }
        if (entity.getUpdatedAt() == null) {
          statement.bindNull(33);
        } else {
          statement.bindText(33, entity.getUpdatedAt());
        }
        if (entity.getCompletedAt() == null) {
          statement.bindNull(34);
        } else {
          statement.bindText(34, entity.getCompletedAt());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR ABORT: a row that violates a uniqueness or NOT NULL constraint fails with an
        // exception rather than overwriting. The write transaction opened by the caller rolls
        // back, leaving any existing task row as it was.
        return "INSERT OR ABORT INTO `web_media_capture_tasks` (`taskId`,`schemaVersion`,`site`,`pageUrl`,`mediaFingerprint`,`state`,`stage`,`progress`,`bytesCompleted`,`bytesTotal`,`speedBytesPerSecond`,`etaSeconds`,`selectedCandidateId`,`requestContextRef`,`sourceArtifactId`,`finalVideoArtifactId`,`coverArtifactId`,`videoFileId`,`coverFileId`,`width`,`height`,`durationMs`,`hasAudio`,`retryCount`,`retryable`,`requiresUserAction`,`errorCode`,`errorStage`,`errorRetryable`,`errorMessageKey`,`errorDiagnosisId`,`createdAt`,`updatedAt`,`completedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__insertAdapterOfWebMediaCaptureCandidateEntity = new EntityInsertAdapter<WebMediaCaptureCandidateEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final WebMediaCaptureCandidateEntity entity) {
        // persistedCandidateId (index 1) and candidateId (index 3) are separate columns, and both
        // are Strings.
        if (entity.getPersistedCandidateId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getPersistedCandidateId());
        }
        if (entity.getTaskId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTaskId());
        }
        if (entity.getCandidateId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getCandidateId());
        }
        // position is written exactly as given. findCandidatesByTask sorts on it, so callers
        // decide the order by choosing these values.
        statement.bindLong(4, entity.getPosition());
        if (entity.getSourceType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getSourceType());
        }
        if (entity.getMimeType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getMimeType());
        }
        if (entity.getContainer() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getContainer());
        }
        if (entity.getVideoCodec() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getVideoCodec());
        }
        if (entity.getAudioCodec() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getAudioCodec());
        }
        if (entity.getWidth() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getWidth());
        }
        if (entity.getHeight() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getHeight());
        }
        if (entity.getFps() == null) {
          statement.bindNull(12);
        } else {
          // fps is the only real-valued column of a candidate; the other numbers bind as longs.
          statement.bindDouble(12, entity.getFps());
        }
        if (entity.getBitrate() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getBitrate());
        }
        if (entity.getDurationMs() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getDurationMs());
        }
        if (entity.getEstimatedBytes() == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, entity.getEstimatedBytes());
        }
        if (entity.getQualityLabel() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getQualityLabel());
        }
        final Integer _tmp;
        if (entity.getHasAudio() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getHasAudio() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, _tmp);
        }
        // isEncrypted, isLive and requiresCookie are primitive booleans, always 0 or 1.
        final int _tmp_1 = entity.isEncrypted() ? 1 : 0;
        statement.bindLong(18, _tmp_1);
        final int _tmp_2 = entity.isLive() ? 1 : 0;
        statement.bindLong(19, _tmp_2);
        final int _tmp_3 = entity.getRequiresCookie() ? 1 : 0;
        statement.bindLong(20, _tmp_3);
        // priority is a primitive int and is always written.
        statement.bindLong(21, entity.getPriority());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR ABORT for candidates. When insertCandidates passes a list, all rows share one
        // transaction, so one conflicting row also undoes the rows from the same list inserted
        // before it.
        return "INSERT OR ABORT INTO `web_media_capture_candidates` (`persistedCandidateId`,`taskId`,`candidateId`,`position`,`sourceType`,`mimeType`,`container`,`videoCodec`,`audioCodec`,`width`,`height`,`fps`,`bitrate`,`durationMs`,`estimatedBytes`,`qualityLabel`,`hasAudio`,`isEncrypted`,`isLive`,`requiresCookie`,`priority`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__insertAdapterOfWebMediaCaptureArtifactEntity = new EntityInsertAdapter<WebMediaCaptureArtifactEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final WebMediaCaptureArtifactEntity entity) {
        if (entity.getArtifactId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getArtifactId());
        }
        if (entity.getTaskId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTaskId());
        }
        if (entity.getKind() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getKind());
        }
        if (entity.getRelativePath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getRelativePath());
        }
        // sizeBytes is primitive and always written, never NULL.
        statement.bindLong(5, entity.getSizeBytes());
        if (entity.getSha256() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getSha256());
        }
        if (entity.getModifiedAt() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getModifiedAt());
        }
        if (entity.getMimeType() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getMimeType());
        }
        if (entity.getVideoCodec() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getVideoCodec());
        }
        if (entity.getAudioCodec() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getAudioCodec());
        }
        if (entity.getWidth() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getWidth());
        }
        if (entity.getHeight() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getHeight());
        }
        if (entity.getDurationMs() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getDurationMs());
        }
        final Integer _tmp;
        if (entity.getHasAudio() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getHasAudio() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmp);
        }
        if (entity.getCreatedAt() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getCreatedAt());
        }
        if (entity.getVerifiedAt() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getVerifiedAt());
        }
        if (entity.getCleanupState() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getCleanupState());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE: an artifact that conflicts with a stored row on a unique key replaces
        // that row. Every column comes from the new entity, so no value is carried over from the
        // old row.
        return "INSERT OR REPLACE INTO `web_media_capture_artifacts` (`artifactId`,`taskId`,`kind`,`relativePath`,`sizeBytes`,`sha256`,`modifiedAt`,`mimeType`,`videoCodec`,`audioCodec`,`width`,`height`,`durationMs`,`hasAudio`,`createdAt`,`verifiedAt`,`cleanupState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__insertAdapterOfRequestContextEntity = new EntityInsertAdapter<RequestContextEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final RequestContextEntity entity) {
        if (entity.getContextRef() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getContextRef());
        }
        if (entity.getTaskId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTaskId());
        }
        if (entity.getPageHost() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getPageHost());
        }
        if (entity.getAllowedHosts() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getAllowedHosts());
        }
        // Both epoch-millisecond fields are primitive longs and are always written as numbers.
        statement.bindLong(5, entity.getCreatedAtEpochMs());
        statement.bindLong(6, entity.getExpiresAtEpochMs());
        if (entity.getPayloadJson() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getPayloadJson());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE: inserting a request context again for the same key overwrites the
        // stored pageHost, allowedHosts, expiry and payload with the new values.
        return "INSERT OR REPLACE INTO `web_media_capture_request_contexts` (`contextRef`,`taskId`,`pageHost`,`allowedHosts`,`createdAtEpochMs`,`expiresAtEpochMs`,`payloadJson`) VALUES (?,?,?,?,?,?,?)";
      }
    };
    this.__insertAdapterOfCaptureJobEntity = new EntityInsertAdapter<CaptureJobEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CaptureJobEntity entity) {
        if (entity.getTaskId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getTaskId());
        }
        if (entity.getJobKind() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getJobKind());
        }
        if (entity.getSchedulerType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getSchedulerType());
        }
        if (entity.getOsJobId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getOsJobId());
        }
        if (entity.getStage() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getStage());
        }
        if (entity.getCreatedAt() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getCreatedAt());
        }
        if (entity.getUpdatedAt() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getUpdatedAt());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR ABORT: insertJobMapping throws on a conflicting row instead of overwriting it.
        // Changes to an existing mapping go through updateJobMapping.
        return "INSERT OR ABORT INTO `web_media_capture_jobs` (`taskId`,`jobKind`,`schedulerType`,`osJobId`,`stage`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?)";
      }
    };
    this.__insertAdapterOfPinBindingEntity = new EntityInsertAdapter<PinBindingEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PinBindingEntity entity) {
        if (entity.getTaskId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getTaskId());
        }
        if (entity.getBoardId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getBoardId());
        }
        if (entity.getLink() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getLink());
        }
        if (entity.getText() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getText());
        }
        if (entity.getCreatedAt() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getCreatedAt());
        }
        if (entity.getUpdatedAt() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getUpdatedAt());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE: saveSession overwrites a conflicting pin binding wholesale, including
        // createdAt, which is taken from the new entity.
        return "INSERT OR REPLACE INTO `web_media_capture_pin_bindings` (`taskId`,`boardId`,`link`,`text`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?)";
      }
    };
    this.__deleteAdapterOfWebMediaCaptureArtifactEntity = new EntityDeleteOrUpdateAdapter<WebMediaCaptureArtifactEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final WebMediaCaptureArtifactEntity entity) {
        // Only artifactId is bound. Every other field of the entity passed to deleteArtifact is
        // ignored when choosing the row.
        if (entity.getArtifactId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getArtifactId());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `web_media_capture_artifacts` WHERE `artifactId` = ?";
      }
    };
    this.__updateAdapterOfWebMediaCaptureTaskEntity = new EntityDeleteOrUpdateAdapter<WebMediaCaptureTaskEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final WebMediaCaptureTaskEntity entity) {
        if (entity.getTaskId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getTaskId());
        }
        // This bind block mirrors the insert adapter index for index, with one extra binding at
        // the end for the WHERE key.
        statement.bindLong(2, entity.getSchemaVersion());
        if (entity.getSite() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getSite());
        }
        if (entity.getPageUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getPageUrl());
        }
        if (entity.getMediaFingerprint() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getMediaFingerprint());
        }
        if (entity.getState() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getState());
        }
        if (entity.getStage() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getStage());
        }
        statement.bindDouble(8, entity.getProgress());
        statement.bindLong(9, entity.getBytesCompleted());
        if (entity.getBytesTotal() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getBytesTotal());
        }
        if (entity.getSpeedBytesPerSecond() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getSpeedBytesPerSecond());
        }
        if (entity.getEtaSeconds() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getEtaSeconds());
        }
        if (entity.getSelectedCandidateId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getSelectedCandidateId());
        }
        if (entity.getRequestContextRef() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getRequestContextRef());
        }
        if (entity.getSourceArtifactId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getSourceArtifactId());
        }
        if (entity.getFinalVideoArtifactId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getFinalVideoArtifactId());
        }
        if (entity.getCoverArtifactId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getCoverArtifactId());
        }
        if (entity.getVideoFileId() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getVideoFileId());
        }
        if (entity.getCoverFileId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getCoverFileId());
        }
        if (entity.getWidth() == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, entity.getWidth());
        }
        if (entity.getHeight() == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, entity.getHeight());
        }
        if (entity.getDurationMs() == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, entity.getDurationMs());
        }
        final Integer _tmp;
        if (entity.getHasAudio() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getHasAudio() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, _tmp);
        }
        statement.bindLong(24, entity.getRetryCount());
        final int _tmp_1 = entity.getRetryable() ? 1 : 0;
        statement.bindLong(25, _tmp_1);
        if (entity.getRequiresUserAction() == null) {
          statement.bindNull(26);
        } else {
          statement.bindText(26, entity.getRequiresUserAction());
        }
        if (entity.getErrorCode() == null) {
          statement.bindNull(27);
        } else {
          statement.bindText(27, entity.getErrorCode());
        }
        if (entity.getErrorStage() == null) {
          statement.bindNull(28);
        } else {
          statement.bindText(28, entity.getErrorStage());
        }
        final Integer _tmp_2;
        if (entity.getErrorRetryable() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = entity.getErrorRetryable() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          statement.bindNull(29);
        } else {
          statement.bindLong(29, _tmp_2);
        }
        if (entity.getErrorMessageKey() == null) {
          statement.bindNull(30);
        } else {
          statement.bindText(30, entity.getErrorMessageKey());
        }
        if (entity.getErrorDiagnosisId() == null) {
          statement.bindNull(31);
        } else {
          statement.bindText(31, entity.getErrorDiagnosisId());
        }
        if (entity.getCreatedAt() == null) {
          statement.bindNull(32);
        } else {
          statement.bindText(32, entity.getCreatedAt());
        }
        if (entity.getUpdatedAt() == null) {
          statement.bindNull(33);
        } else {
          statement.bindText(33, entity.getUpdatedAt());
        }
        if (entity.getCompletedAt() == null) {
          statement.bindNull(34);
        } else {
          statement.bindText(34, entity.getCompletedAt());
        }
        // Index 35 repeats taskId for the WHERE clause, after the 34 SET placeholders (34 + 1 = 35
        // bindings). The same id both selects the row and rewrites the key to itself, so this
        // update never changes a task's taskId. An id with no row updates nothing and inserts
        // nothing.
        if (entity.getTaskId() == null) {
          statement.bindNull(35);
        } else {
          statement.bindText(35, entity.getTaskId());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // UPDATE OR ABORT: a constraint violation fails the statement with an exception instead of
        // skipping the row. The transaction opened by updateTask then rolls back.
        return "UPDATE OR ABORT `web_media_capture_tasks` SET `taskId` = ?,`schemaVersion` = ?,`site` = ?,`pageUrl` = ?,`mediaFingerprint` = ?,`state` = ?,`stage` = ?,`progress` = ?,`bytesCompleted` = ?,`bytesTotal` = ?,`speedBytesPerSecond` = ?,`etaSeconds` = ?,`selectedCandidateId` = ?,`requestContextRef` = ?,`sourceArtifactId` = ?,`finalVideoArtifactId` = ?,`coverArtifactId` = ?,`videoFileId` = ?,`coverFileId` = ?,`width` = ?,`height` = ?,`durationMs` = ?,`hasAudio` = ?,`retryCount` = ?,`retryable` = ?,`requiresUserAction` = ?,`errorCode` = ?,`errorStage` = ?,`errorRetryable` = ?,`errorMessageKey` = ?,`errorDiagnosisId` = ?,`createdAt` = ?,`updatedAt` = ?,`completedAt` = ? WHERE `taskId` = ?";
      }
    };
    this.__updateAdapterOfCaptureJobEntity = new EntityDeleteOrUpdateAdapter<CaptureJobEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CaptureJobEntity entity) {
        if (entity.getTaskId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getTaskId());
        }
        if (entity.getJobKind() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getJobKind());
        }
        if (entity.getSchedulerType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getSchedulerType());
        }
        if (entity.getOsJobId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getOsJobId());
        }
        if (entity.getStage() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getStage());
        }
        if (entity.getCreatedAt() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getCreatedAt());
        }
        if (entity.getUpdatedAt() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getUpdatedAt());
        }
        // Indexes 8 and 9 repeat taskId and jobKind for the WHERE clause, after the 7 SET
        // placeholders. Job rows are matched by that pair. If the entity's taskId or jobKind
        // differs from the stored row, 0 rows are updated, and this path cannot re-key a mapping.
        if (entity.getTaskId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getTaskId());
        }
        if (entity.getJobKind() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getJobKind());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `web_media_capture_jobs` SET `taskId` = ?,`jobKind` = ?,`schedulerType` = ?,`osJobId` = ?,`stage` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `taskId` = ? AND `jobKind` = ?";
      }
    };
  }

  @Override
  public void insertTask(final WebMediaCaptureTaskEntity value) {
    // Arguments (false, true) mean not read-only and inside a transaction. The insert commits on
    // return or rolls back if it throws.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfWebMediaCaptureTaskEntity.insert(_connection, value);
      return null;
    });
  }

  @Override
  public void insertCandidates(final List<WebMediaCaptureCandidateEntity> value) {
    // The whole list is inserted in one transaction, so either every row commits or none does. An
    // empty list writes nothing.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfWebMediaCaptureCandidateEntity.insert(_connection, value);
      return null;
    });
  }

  @Override
  public void insertArtifact(final WebMediaCaptureArtifactEntity value) {
    // Goes through the OR REPLACE adapter, so calling it again with the same key overwrites
    // instead of failing.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfWebMediaCaptureArtifactEntity.insert(_connection, value);
      return null;
    });
  }

  @Override
  public void insertContext(final RequestContextEntity value) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfRequestContextEntity.insert(_connection, value);
      return null;
    });
  }

  @Override
  public void insertJobMapping(final CaptureJobEntity value) {
    // Goes through the OR ABORT adapter: a mapping that already exists makes this call throw.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfCaptureJobEntity.insert(_connection, value);
      return null;
    });
  }

  @Override
  public void saveSession(final PinBindingEntity value) {
    // Goes through the OR REPLACE adapter, so saving a session again overwrites the stored
    // binding.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfPinBindingEntity.insert(_connection, value);
      return null;
    });
  }

  @Override
  public void deleteArtifact(final WebMediaCaptureArtifactEntity value) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Deletes by artifactId only. An id with no row deletes nothing and raises no error, and the
      // void return gives the caller no count.
      __deleteAdapterOfWebMediaCaptureArtifactEntity.handle(_connection, value);
      return null;
    });
  }

  @Override
  public int updateTask(final WebMediaCaptureTaskEntity value) {
    // Returns 1 when a task with the entity's taskId exists, and 0 otherwise. No row is inserted
    // on 0.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      int _result = 0;
      _result += __updateAdapterOfWebMediaCaptureTaskEntity.handle(_connection, value);
      return _result;
    });
  }

  @Override
  public int updateJobMapping(final CaptureJobEntity value) {
    // Returns 1 when the (taskId, jobKind) pair exists, and 0 otherwise.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      int _result = 0;
      _result += __updateAdapterOfCaptureJobEntity.handle(_connection, value);
      return _result;
    });
  }

  @Override
  public int deleteTask(final String taskId) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM web_media_capture_tasks WHERE taskId = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (taskId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, taskId);
        }
        _stmt.step();
        // Read right after step, this is the number of task rows this DELETE removed: 0 for an
        // unknown or null taskId.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int deleteContext(final String contextRef) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Removes the context row only. A task's requestContextRef is not cleared by this statement.
      final String _sql = "DELETE FROM web_media_capture_request_contexts WHERE contextRef = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (contextRef == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, contextRef);
        }
        _stmt.step();
        // Returns 1 when the context existed, and 0 for an unknown or null ref.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Despite the name, this method deletes nothing and never touches web_media_capture_jobs. It
   * overwrites payloadJson on the web_media_capture_request_contexts row whose contextRef matches.
   * It returns the number of context rows changed: 1 for a known ref, 0 for an unknown or null
   * ref.
   */
  @Override
  public int deleteJobMappingsByTask(final String contextRef, final String payloadJson) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "UPDATE web_media_capture_request_contexts SET payloadJson = ? WHERE contextRef = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Parameters bind in SQL order, not in declaration order. payloadJson fills the SET
        // placeholder at index 1 and contextRef fills the WHERE placeholder at index 2. Swapping
        // the two blocks would write the ref into payloadJson and match rows on the payload text.
        int _argIndex = 1;
        // A null payloadJson is written as SQL NULL, so this call can clear the payload as well as
        // replace it.
        if (payloadJson == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, payloadJson);
        }
        _argIndex = 2;
        if (contextRef == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, contextRef);
        }
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public int deleteJobMapping(final String taskId, final String jobKind) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Removes only the mapping that matches both taskId and jobKind. Other mappings of the same
      // task stay.
      final String _sql = "DELETE FROM web_media_capture_jobs WHERE taskId = ? AND jobKind = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (taskId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, taskId);
        }
        _argIndex = 2;
        if (jobKind == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, jobKind);
        }
        _stmt.step();
        // Returns 0 when either argument is null, because `= NULL` never matches.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public WebMediaCaptureTaskEntity findTask(final String taskId) {
    final String _sql = "SELECT * FROM web_media_capture_tasks WHERE taskId = ? LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null taskId binds NULL, and `taskId = NULL` is never true in SQL. A null argument
        // therefore returns null, not a row whose taskId is NULL.
        if (taskId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, taskId);
        }
        // Columns are located by name, so this mapping does not depend on column order in the
        // table. A column absent from the result makes getColumnIndexOrThrow throw before any row
        // is read.
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfSchemaVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "schemaVersion");
        final int _columnIndexOfSite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site");
        final int _columnIndexOfPageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageUrl");
        final int _columnIndexOfMediaFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaFingerprint");
        final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final int _columnIndexOfStage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stage");
        final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
        final int _columnIndexOfBytesCompleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bytesCompleted");
        final int _columnIndexOfBytesTotal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bytesTotal");
        final int _columnIndexOfSpeedBytesPerSecond = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speedBytesPerSecond");
        final int _columnIndexOfEtaSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "etaSeconds");
        final int _columnIndexOfSelectedCandidateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selectedCandidateId");
        final int _columnIndexOfRequestContextRef = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requestContextRef");
        final int _columnIndexOfSourceArtifactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceArtifactId");
        final int _columnIndexOfFinalVideoArtifactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "finalVideoArtifactId");
        final int _columnIndexOfCoverArtifactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coverArtifactId");
        final int _columnIndexOfVideoFileId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoFileId");
        final int _columnIndexOfCoverFileId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coverFileId");
        final int _columnIndexOfWidth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "width");
        final int _columnIndexOfHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
        final int _columnIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "durationMs");
        final int _columnIndexOfHasAudio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasAudio");
        final int _columnIndexOfRetryCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "retryCount");
        final int _columnIndexOfRetryable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "retryable");
        final int _columnIndexOfRequiresUserAction = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requiresUserAction");
        final int _columnIndexOfErrorCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "errorCode");
        final int _columnIndexOfErrorStage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "errorStage");
        final int _columnIndexOfErrorRetryable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "errorRetryable");
        final int _columnIndexOfErrorMessageKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "errorMessageKey");
        final int _columnIndexOfErrorDiagnosisId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "errorDiagnosisId");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final int _columnIndexOfCompletedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completedAt");
        final WebMediaCaptureTaskEntity _result;
        // At most one row is read (LIMIT 1). When nothing matches, the method returns null rather
        // than throwing.
        if (_stmt.step()) {
          final String _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = _stmt.getText(_columnIndexOfTaskId);
          }
          final int _tmpSchemaVersion;
          // schemaVersion has no null path. A NULL column reads as 0 here.
          _tmpSchemaVersion = (int) (_stmt.getLong(_columnIndexOfSchemaVersion));
          final String _tmpSite;
          if (_stmt.isNull(_columnIndexOfSite)) {
            _tmpSite = null;
          } else {
            _tmpSite = _stmt.getText(_columnIndexOfSite);
          }
          final String _tmpPageUrl;
          if (_stmt.isNull(_columnIndexOfPageUrl)) {
            _tmpPageUrl = null;
          } else {
            _tmpPageUrl = _stmt.getText(_columnIndexOfPageUrl);
          }
          final String _tmpMediaFingerprint;
          if (_stmt.isNull(_columnIndexOfMediaFingerprint)) {
            _tmpMediaFingerprint = null;
          } else {
            _tmpMediaFingerprint = _stmt.getText(_columnIndexOfMediaFingerprint);
          }
          final String _tmpState;
          if (_stmt.isNull(_columnIndexOfState)) {
            _tmpState = null;
          } else {
            _tmpState = _stmt.getText(_columnIndexOfState);
          }
          final String _tmpStage;
          if (_stmt.isNull(_columnIndexOfStage)) {
            _tmpStage = null;
          } else {
            _tmpStage = _stmt.getText(_columnIndexOfStage);
          }
          final double _tmpProgress;
          // progress and bytesCompleted map to primitives. A NULL column reads as 0.0 and 0
          // instead of null.
          _tmpProgress = _stmt.getDouble(_columnIndexOfProgress);
          final long _tmpBytesCompleted;
          _tmpBytesCompleted = _stmt.getLong(_columnIndexOfBytesCompleted);
          final Long _tmpBytesTotal;
          if (_stmt.isNull(_columnIndexOfBytesTotal)) {
            _tmpBytesTotal = null;
          } else {
            _tmpBytesTotal = _stmt.getLong(_columnIndexOfBytesTotal);
          }
          final Long _tmpSpeedBytesPerSecond;
          if (_stmt.isNull(_columnIndexOfSpeedBytesPerSecond)) {
            _tmpSpeedBytesPerSecond = null;
          } else {
            _tmpSpeedBytesPerSecond = _stmt.getLong(_columnIndexOfSpeedBytesPerSecond);
          }
          final Long _tmpEtaSeconds;
          if (_stmt.isNull(_columnIndexOfEtaSeconds)) {
            _tmpEtaSeconds = null;
          } else {
            _tmpEtaSeconds = _stmt.getLong(_columnIndexOfEtaSeconds);
          }
          final String _tmpSelectedCandidateId;
          if (_stmt.isNull(_columnIndexOfSelectedCandidateId)) {
            _tmpSelectedCandidateId = null;
          } else {
            _tmpSelectedCandidateId = _stmt.getText(_columnIndexOfSelectedCandidateId);
          }
          final String _tmpRequestContextRef;
          if (_stmt.isNull(_columnIndexOfRequestContextRef)) {
            _tmpRequestContextRef = null;
          } else {
            _tmpRequestContextRef = _stmt.getText(_columnIndexOfRequestContextRef);
          }
          final String _tmpSourceArtifactId;
          if (_stmt.isNull(_columnIndexOfSourceArtifactId)) {
            _tmpSourceArtifactId = null;
          } else {
            _tmpSourceArtifactId = _stmt.getText(_columnIndexOfSourceArtifactId);
          }
          final String _tmpFinalVideoArtifactId;
          if (_stmt.isNull(_columnIndexOfFinalVideoArtifactId)) {
            _tmpFinalVideoArtifactId = null;
          } else {
            _tmpFinalVideoArtifactId = _stmt.getText(_columnIndexOfFinalVideoArtifactId);
          }
          final String _tmpCoverArtifactId;
          if (_stmt.isNull(_columnIndexOfCoverArtifactId)) {
            _tmpCoverArtifactId = null;
          } else {
            _tmpCoverArtifactId = _stmt.getText(_columnIndexOfCoverArtifactId);
          }
          final String _tmpVideoFileId;
          if (_stmt.isNull(_columnIndexOfVideoFileId)) {
            _tmpVideoFileId = null;
          } else {
            _tmpVideoFileId = _stmt.getText(_columnIndexOfVideoFileId);
          }
          final String _tmpCoverFileId;
          if (_stmt.isNull(_columnIndexOfCoverFileId)) {
            _tmpCoverFileId = null;
          } else {
            _tmpCoverFileId = _stmt.getText(_columnIndexOfCoverFileId);
          }
          final Integer _tmpWidth;
          if (_stmt.isNull(_columnIndexOfWidth)) {
            _tmpWidth = null;
          } else {
            // width is written from an int, so narrowing the stored long back to int returns the
            // value that was written.
            _tmpWidth = (int) (_stmt.getLong(_columnIndexOfWidth));
          }
          final Integer _tmpHeight;
          if (_stmt.isNull(_columnIndexOfHeight)) {
            _tmpHeight = null;
          } else {
            _tmpHeight = (int) (_stmt.getLong(_columnIndexOfHeight));
          }
          final Long _tmpDurationMs;
          if (_stmt.isNull(_columnIndexOfDurationMs)) {
            _tmpDurationMs = null;
          } else {
            _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs);
          }
          final Boolean _tmpHasAudio;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfHasAudio)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfHasAudio));
          }
          if (_tmp == null) {
            _tmpHasAudio = null;
          } else {
            // Any nonzero stored value reads as true: 1 and 2 both give true, 0 gives false, and
            // NULL gives null.
            _tmpHasAudio = _tmp != 0;
          }
          final int _tmpRetryCount;
          // retryCount is primitive on both sides: written unconditionally, and read as 0 if the
          // column holds NULL.
          _tmpRetryCount = (int) (_stmt.getLong(_columnIndexOfRetryCount));
          final boolean _tmpRetryable;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfRetryable));
          // retryable is read without a null check. A NULL stored in that column reads as 0 and
          // therefore as false.
          _tmpRetryable = _tmp_1 != 0;
          final String _tmpRequiresUserAction;
          if (_stmt.isNull(_columnIndexOfRequiresUserAction)) {
            _tmpRequiresUserAction = null;
          } else {
            _tmpRequiresUserAction = _stmt.getText(_columnIndexOfRequiresUserAction);
          }
          final String _tmpErrorCode;
          if (_stmt.isNull(_columnIndexOfErrorCode)) {
            _tmpErrorCode = null;
          } else {
            _tmpErrorCode = _stmt.getText(_columnIndexOfErrorCode);
          }
          final String _tmpErrorStage;
          if (_stmt.isNull(_columnIndexOfErrorStage)) {
            _tmpErrorStage = null;
          } else {
            _tmpErrorStage = _stmt.getText(_columnIndexOfErrorStage);
          }
          final Boolean _tmpErrorRetryable;
          final Integer _tmp_2;
          if (_stmt.isNull(_columnIndexOfErrorRetryable)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = (int) (_stmt.getLong(_columnIndexOfErrorRetryable));
          }
          if (_tmp_2 == null) {
            _tmpErrorRetryable = null;
          } else {
            _tmpErrorRetryable = _tmp_2 != 0;
          }
          final String _tmpErrorMessageKey;
          if (_stmt.isNull(_columnIndexOfErrorMessageKey)) {
            _tmpErrorMessageKey = null;
          } else {
            _tmpErrorMessageKey = _stmt.getText(_columnIndexOfErrorMessageKey);
          }
          final String _tmpErrorDiagnosisId;
          if (_stmt.isNull(_columnIndexOfErrorDiagnosisId)) {
            _tmpErrorDiagnosisId = null;
          } else {
            _tmpErrorDiagnosisId = _stmt.getText(_columnIndexOfErrorDiagnosisId);
          }
          final String _tmpCreatedAt;
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null;
          } else {
            _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt);
          }
          final String _tmpUpdatedAt;
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null;
          } else {
            _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt);
          }
          final String _tmpCompletedAt;
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null;
          } else {
            _tmpCompletedAt = _stmt.getText(_columnIndexOfCompletedAt);
          }
          // Arguments are positional and must follow the entity constructor's parameter order.
          // Several neighbours are Strings, so swapping two would still compile and silently mix
          // fields.
          _result = new WebMediaCaptureTaskEntity(_tmpTaskId,_tmpSchemaVersion,_tmpSite,_tmpPageUrl,_tmpMediaFingerprint,_tmpState,_tmpStage,_tmpProgress,_tmpBytesCompleted,_tmpBytesTotal,_tmpSpeedBytesPerSecond,_tmpEtaSeconds,_tmpSelectedCandidateId,_tmpRequestContextRef,_tmpSourceArtifactId,_tmpFinalVideoArtifactId,_tmpCoverArtifactId,_tmpVideoFileId,_tmpCoverFileId,_tmpWidth,_tmpHeight,_tmpDurationMs,_tmpHasAudio,_tmpRetryCount,_tmpRetryable,_tmpRequiresUserAction,_tmpErrorCode,_tmpErrorStage,_tmpErrorRetryable,_tmpErrorMessageKey,_tmpErrorDiagnosisId,_tmpCreatedAt,_tmpUpdatedAt,_tmpCompletedAt);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<WebMediaCaptureTaskEntity> listTasks() {
    // Newest first by createdAt, with taskId descending as a tie-break so rows sharing a createdAt
    // keep one order between calls. createdAt is compared as text, which follows time order only
    // while every value uses the same fixed-width format. NULL createdAt sorts last here.
    final String _sql = "SELECT * FROM web_media_capture_tasks ORDER BY createdAt DESC, taskId DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfSchemaVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "schemaVersion");
        final int _columnIndexOfSite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "site");
        final int _columnIndexOfPageUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageUrl");
        final int _columnIndexOfMediaFingerprint = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mediaFingerprint");
        final int _columnIndexOfState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "state");
        final int _columnIndexOfStage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stage");
        final int _columnIndexOfProgress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
        final int _columnIndexOfBytesCompleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bytesCompleted");
        final int _columnIndexOfBytesTotal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bytesTotal");
        final int _columnIndexOfSpeedBytesPerSecond = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speedBytesPerSecond");
        final int _columnIndexOfEtaSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "etaSeconds");
        final int _columnIndexOfSelectedCandidateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selectedCandidateId");
        final int _columnIndexOfRequestContextRef = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requestContextRef");
        final int _columnIndexOfSourceArtifactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceArtifactId");
        final int _columnIndexOfFinalVideoArtifactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "finalVideoArtifactId");
        final int _columnIndexOfCoverArtifactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coverArtifactId");
        final int _columnIndexOfVideoFileId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoFileId");
        final int _columnIndexOfCoverFileId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coverFileId");
        final int _columnIndexOfWidth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "width");
        final int _columnIndexOfHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
        final int _columnIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "durationMs");
        final int _columnIndexOfHasAudio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasAudio");
        final int _columnIndexOfRetryCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "retryCount");
        final int _columnIndexOfRetryable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "retryable");
        final int _columnIndexOfRequiresUserAction = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requiresUserAction");
        final int _columnIndexOfErrorCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "errorCode");
        final int _columnIndexOfErrorStage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "errorStage");
        final int _columnIndexOfErrorRetryable = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "errorRetryable");
        final int _columnIndexOfErrorMessageKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "errorMessageKey");
        final int _columnIndexOfErrorDiagnosisId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "errorDiagnosisId");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final int _columnIndexOfCompletedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "completedAt");
        final List<WebMediaCaptureTaskEntity> _result = new ArrayList<WebMediaCaptureTaskEntity>();
        // An empty table gives an empty list, never null.
        while (_stmt.step()) {
          final WebMediaCaptureTaskEntity _item;
          final String _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = _stmt.getText(_columnIndexOfTaskId);
          }
          final int _tmpSchemaVersion;
          _tmpSchemaVersion = (int) (_stmt.getLong(_columnIndexOfSchemaVersion));
          final String _tmpSite;
          if (_stmt.isNull(_columnIndexOfSite)) {
            _tmpSite = null;
          } else {
            _tmpSite = _stmt.getText(_columnIndexOfSite);
          }
          final String _tmpPageUrl;
          if (_stmt.isNull(_columnIndexOfPageUrl)) {
            _tmpPageUrl = null;
          } else {
            _tmpPageUrl = _stmt.getText(_columnIndexOfPageUrl);
          }
          final String _tmpMediaFingerprint;
          if (_stmt.isNull(_columnIndexOfMediaFingerprint)) {
            _tmpMediaFingerprint = null;
          } else {
            _tmpMediaFingerprint = _stmt.getText(_columnIndexOfMediaFingerprint);
          }
          final String _tmpState;
          if (_stmt.isNull(_columnIndexOfState)) {
            _tmpState = null;
          } else {
            _tmpState = _stmt.getText(_columnIndexOfState);
          }
          final String _tmpStage;
          if (_stmt.isNull(_columnIndexOfStage)) {
            _tmpStage = null;
          } else {
            _tmpStage = _stmt.getText(_columnIndexOfStage);
          }
          final double _tmpProgress;
          _tmpProgress = _stmt.getDouble(_columnIndexOfProgress);
          final long _tmpBytesCompleted;
          _tmpBytesCompleted = _stmt.getLong(_columnIndexOfBytesCompleted);
          final Long _tmpBytesTotal;
          if (_stmt.isNull(_columnIndexOfBytesTotal)) {
            _tmpBytesTotal = null;
          } else {
            _tmpBytesTotal = _stmt.getLong(_columnIndexOfBytesTotal);
          }
          final Long _tmpSpeedBytesPerSecond;
          if (_stmt.isNull(_columnIndexOfSpeedBytesPerSecond)) {
            _tmpSpeedBytesPerSecond = null;
          } else {
            _tmpSpeedBytesPerSecond = _stmt.getLong(_columnIndexOfSpeedBytesPerSecond);
          }
          final Long _tmpEtaSeconds;
          if (_stmt.isNull(_columnIndexOfEtaSeconds)) {
            _tmpEtaSeconds = null;
          } else {
            _tmpEtaSeconds = _stmt.getLong(_columnIndexOfEtaSeconds);
          }
          final String _tmpSelectedCandidateId;
          if (_stmt.isNull(_columnIndexOfSelectedCandidateId)) {
            _tmpSelectedCandidateId = null;
          } else {
            _tmpSelectedCandidateId = _stmt.getText(_columnIndexOfSelectedCandidateId);
          }
          final String _tmpRequestContextRef;
          if (_stmt.isNull(_columnIndexOfRequestContextRef)) {
            _tmpRequestContextRef = null;
          } else {
            _tmpRequestContextRef = _stmt.getText(_columnIndexOfRequestContextRef);
          }
          final String _tmpSourceArtifactId;
          if (_stmt.isNull(_columnIndexOfSourceArtifactId)) {
            _tmpSourceArtifactId = null;
          } else {
            _tmpSourceArtifactId = _stmt.getText(_columnIndexOfSourceArtifactId);
          }
          final String _tmpFinalVideoArtifactId;
          if (_stmt.isNull(_columnIndexOfFinalVideoArtifactId)) {
            _tmpFinalVideoArtifactId = null;
          } else {
            _tmpFinalVideoArtifactId = _stmt.getText(_columnIndexOfFinalVideoArtifactId);
          }
          final String _tmpCoverArtifactId;
          if (_stmt.isNull(_columnIndexOfCoverArtifactId)) {
            _tmpCoverArtifactId = null;
          } else {
            _tmpCoverArtifactId = _stmt.getText(_columnIndexOfCoverArtifactId);
          }
          final String _tmpVideoFileId;
          if (_stmt.isNull(_columnIndexOfVideoFileId)) {
            _tmpVideoFileId = null;
          } else {
            _tmpVideoFileId = _stmt.getText(_columnIndexOfVideoFileId);
          }
          final String _tmpCoverFileId;
          if (_stmt.isNull(_columnIndexOfCoverFileId)) {
            _tmpCoverFileId = null;
          } else {
            _tmpCoverFileId = _stmt.getText(_columnIndexOfCoverFileId);
          }
          final Integer _tmpWidth;
          if (_stmt.isNull(_columnIndexOfWidth)) {
            _tmpWidth = null;
          } else {
            _tmpWidth = (int) (_stmt.getLong(_columnIndexOfWidth));
          }
          final Integer _tmpHeight;
          if (_stmt.isNull(_columnIndexOfHeight)) {
            _tmpHeight = null;
          } else {
            _tmpHeight = (int) (_stmt.getLong(_columnIndexOfHeight));
          }
          final Long _tmpDurationMs;
          if (_stmt.isNull(_columnIndexOfDurationMs)) {
            _tmpDurationMs = null;
          } else {
            _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs);
          }
          final Boolean _tmpHasAudio;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfHasAudio)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfHasAudio));
          }
          if (_tmp == null) {
            _tmpHasAudio = null;
          } else {
            _tmpHasAudio = _tmp != 0;
          }
          final int _tmpRetryCount;
          _tmpRetryCount = (int) (_stmt.getLong(_columnIndexOfRetryCount));
          final boolean _tmpRetryable;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfRetryable));
          _tmpRetryable = _tmp_1 != 0;
          final String _tmpRequiresUserAction;
          if (_stmt.isNull(_columnIndexOfRequiresUserAction)) {
            _tmpRequiresUserAction = null;
          } else {
            _tmpRequiresUserAction = _stmt.getText(_columnIndexOfRequiresUserAction);
          }
          final String _tmpErrorCode;
          if (_stmt.isNull(_columnIndexOfErrorCode)) {
            _tmpErrorCode = null;
          } else {
            _tmpErrorCode = _stmt.getText(_columnIndexOfErrorCode);
          }
          final String _tmpErrorStage;
          if (_stmt.isNull(_columnIndexOfErrorStage)) {
            _tmpErrorStage = null;
          } else {
            _tmpErrorStage = _stmt.getText(_columnIndexOfErrorStage);
          }
          final Boolean _tmpErrorRetryable;
          final Integer _tmp_2;
          if (_stmt.isNull(_columnIndexOfErrorRetryable)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = (int) (_stmt.getLong(_columnIndexOfErrorRetryable));
          }
          if (_tmp_2 == null) {
            _tmpErrorRetryable = null;
          } else {
            _tmpErrorRetryable = _tmp_2 != 0;
          }
          final String _tmpErrorMessageKey;
          if (_stmt.isNull(_columnIndexOfErrorMessageKey)) {
            _tmpErrorMessageKey = null;
          } else {
            _tmpErrorMessageKey = _stmt.getText(_columnIndexOfErrorMessageKey);
          }
          final String _tmpErrorDiagnosisId;
          if (_stmt.isNull(_columnIndexOfErrorDiagnosisId)) {
            _tmpErrorDiagnosisId = null;
          } else {
            _tmpErrorDiagnosisId = _stmt.getText(_columnIndexOfErrorDiagnosisId);
          }
          final String _tmpCreatedAt;
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null;
          } else {
            _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt);
          }
          final String _tmpUpdatedAt;
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null;
          } else {
            _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt);
          }
          final String _tmpCompletedAt;
          if (_stmt.isNull(_columnIndexOfCompletedAt)) {
            _tmpCompletedAt = null;
          } else {
            _tmpCompletedAt = _stmt.getText(_columnIndexOfCompletedAt);
          }
          // Same positional rule as in findTask: these arguments must follow the entity
          // constructor's parameter order.
          _item = new WebMediaCaptureTaskEntity(_tmpTaskId,_tmpSchemaVersion,_tmpSite,_tmpPageUrl,_tmpMediaFingerprint,_tmpState,_tmpStage,_tmpProgress,_tmpBytesCompleted,_tmpBytesTotal,_tmpSpeedBytesPerSecond,_tmpEtaSeconds,_tmpSelectedCandidateId,_tmpRequestContextRef,_tmpSourceArtifactId,_tmpFinalVideoArtifactId,_tmpCoverArtifactId,_tmpVideoFileId,_tmpCoverFileId,_tmpWidth,_tmpHeight,_tmpDurationMs,_tmpHasAudio,_tmpRetryCount,_tmpRetryable,_tmpRequiresUserAction,_tmpErrorCode,_tmpErrorStage,_tmpErrorRetryable,_tmpErrorMessageKey,_tmpErrorDiagnosisId,_tmpCreatedAt,_tmpUpdatedAt,_tmpCompletedAt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<WebMediaCaptureCandidateEntity> findCandidatesByTask(final String taskId) {
    // Candidates come back by position ascending. Rows sharing a position come back in no fixed
    // order, and a null taskId returns an empty list.
    final String _sql = "SELECT * FROM web_media_capture_candidates WHERE taskId = ? ORDER BY position ASC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (taskId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, taskId);
        }
        final int _columnIndexOfPersistedCandidateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "persistedCandidateId");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfCandidateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "candidateId");
        final int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "position");
        final int _columnIndexOfSourceType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sourceType");
        final int _columnIndexOfMimeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mimeType");
        final int _columnIndexOfContainer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "container");
        final int _columnIndexOfVideoCodec = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoCodec");
        final int _columnIndexOfAudioCodec = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audioCodec");
        final int _columnIndexOfWidth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "width");
        final int _columnIndexOfHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
        final int _columnIndexOfFps = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fps");
        final int _columnIndexOfBitrate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bitrate");
        final int _columnIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "durationMs");
        final int _columnIndexOfEstimatedBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "estimatedBytes");
        final int _columnIndexOfQualityLabel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "qualityLabel");
        final int _columnIndexOfHasAudio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasAudio");
        final int _columnIndexOfIsEncrypted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isEncrypted");
        final int _columnIndexOfIsLive = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isLive");
        final int _columnIndexOfRequiresCookie = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requiresCookie");
        final int _columnIndexOfPriority = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priority");
        final List<WebMediaCaptureCandidateEntity> _result = new ArrayList<WebMediaCaptureCandidateEntity>();
        while (_stmt.step()) {
          final WebMediaCaptureCandidateEntity _item;
          final String _tmpPersistedCandidateId;
          if (_stmt.isNull(_columnIndexOfPersistedCandidateId)) {
            _tmpPersistedCandidateId = null;
          } else {
            _tmpPersistedCandidateId = _stmt.getText(_columnIndexOfPersistedCandidateId);
          }
          final String _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = _stmt.getText(_columnIndexOfTaskId);
          }
          final String _tmpCandidateId;
          if (_stmt.isNull(_columnIndexOfCandidateId)) {
            _tmpCandidateId = null;
          } else {
            _tmpCandidateId = _stmt.getText(_columnIndexOfCandidateId);
          }
          final int _tmpPosition;
          _tmpPosition = (int) (_stmt.getLong(_columnIndexOfPosition));
          final String _tmpSourceType;
          if (_stmt.isNull(_columnIndexOfSourceType)) {
            _tmpSourceType = null;
          } else {
            _tmpSourceType = _stmt.getText(_columnIndexOfSourceType);
          }
          final String _tmpMimeType;
          if (_stmt.isNull(_columnIndexOfMimeType)) {
            _tmpMimeType = null;
          } else {
            _tmpMimeType = _stmt.getText(_columnIndexOfMimeType);
          }
          final String _tmpContainer;
          if (_stmt.isNull(_columnIndexOfContainer)) {
            _tmpContainer = null;
          } else {
            _tmpContainer = _stmt.getText(_columnIndexOfContainer);
          }
          final String _tmpVideoCodec;
          if (_stmt.isNull(_columnIndexOfVideoCodec)) {
            _tmpVideoCodec = null;
          } else {
            _tmpVideoCodec = _stmt.getText(_columnIndexOfVideoCodec);
          }
          final String _tmpAudioCodec;
          if (_stmt.isNull(_columnIndexOfAudioCodec)) {
            _tmpAudioCodec = null;
          } else {
            _tmpAudioCodec = _stmt.getText(_columnIndexOfAudioCodec);
          }
          final Integer _tmpWidth;
          if (_stmt.isNull(_columnIndexOfWidth)) {
            _tmpWidth = null;
          } else {
            _tmpWidth = (int) (_stmt.getLong(_columnIndexOfWidth));
          }
          final Integer _tmpHeight;
          if (_stmt.isNull(_columnIndexOfHeight)) {
            _tmpHeight = null;
          } else {
            _tmpHeight = (int) (_stmt.getLong(_columnIndexOfHeight));
          }
          final Double _tmpFps;
          if (_stmt.isNull(_columnIndexOfFps)) {
            _tmpFps = null;
          } else {
            _tmpFps = _stmt.getDouble(_columnIndexOfFps);
          }
          final Long _tmpBitrate;
          if (_stmt.isNull(_columnIndexOfBitrate)) {
            _tmpBitrate = null;
          } else {
            _tmpBitrate = _stmt.getLong(_columnIndexOfBitrate);
          }
          final Long _tmpDurationMs;
          if (_stmt.isNull(_columnIndexOfDurationMs)) {
            _tmpDurationMs = null;
          } else {
            _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs);
          }
          final Long _tmpEstimatedBytes;
          if (_stmt.isNull(_columnIndexOfEstimatedBytes)) {
            _tmpEstimatedBytes = null;
          } else {
            _tmpEstimatedBytes = _stmt.getLong(_columnIndexOfEstimatedBytes);
          }
          final String _tmpQualityLabel;
          if (_stmt.isNull(_columnIndexOfQualityLabel)) {
            _tmpQualityLabel = null;
          } else {
            _tmpQualityLabel = _stmt.getText(_columnIndexOfQualityLabel);
          }
          final Boolean _tmpHasAudio;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfHasAudio)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfHasAudio));
          }
          if (_tmp == null) {
            _tmpHasAudio = null;
          } else {
            _tmpHasAudio = _tmp != 0;
          }
          // isEncrypted, isLive and requiresCookie are primitive booleans. A NULL in any of them
          // reads as false.
          final boolean _tmpIsEncrypted;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfIsEncrypted));
          _tmpIsEncrypted = _tmp_1 != 0;
          final boolean _tmpIsLive;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfIsLive));
          _tmpIsLive = _tmp_2 != 0;
          final boolean _tmpRequiresCookie;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfRequiresCookie));
          _tmpRequiresCookie = _tmp_3 != 0;
          final int _tmpPriority;
          _tmpPriority = (int) (_stmt.getLong(_columnIndexOfPriority));
          // The 21 arguments must follow the entity constructor's order. persistedCandidateId
          // comes first and candidateId third; both are Strings and are easy to swap.
          _item = new WebMediaCaptureCandidateEntity(_tmpPersistedCandidateId,_tmpTaskId,_tmpCandidateId,_tmpPosition,_tmpSourceType,_tmpMimeType,_tmpContainer,_tmpVideoCodec,_tmpAudioCodec,_tmpWidth,_tmpHeight,_tmpFps,_tmpBitrate,_tmpDurationMs,_tmpEstimatedBytes,_tmpQualityLabel,_tmpHasAudio,_tmpIsEncrypted,_tmpIsLive,_tmpRequiresCookie,_tmpPriority);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public RequestContextEntity findContextByRef(final String contextRef) {
    // There is no expiry filter: a context whose expiresAtEpochMs has already passed is still
    // returned. The caller has to compare that field itself.
    final String _sql = "SELECT * FROM web_media_capture_request_contexts WHERE contextRef = ? LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (contextRef == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, contextRef);
        }
        final int _columnIndexOfContextRef = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contextRef");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfPageHost = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageHost");
        final int _columnIndexOfAllowedHosts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "allowedHosts");
        final int _columnIndexOfCreatedAtEpochMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAtEpochMs");
        final int _columnIndexOfExpiresAtEpochMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiresAtEpochMs");
        final int _columnIndexOfPayloadJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payloadJson");
        final RequestContextEntity _result;
        if (_stmt.step()) {
          final String _tmpContextRef;
          if (_stmt.isNull(_columnIndexOfContextRef)) {
            _tmpContextRef = null;
          } else {
            _tmpContextRef = _stmt.getText(_columnIndexOfContextRef);
          }
          final String _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = _stmt.getText(_columnIndexOfTaskId);
          }
          final String _tmpPageHost;
          if (_stmt.isNull(_columnIndexOfPageHost)) {
            _tmpPageHost = null;
          } else {
            _tmpPageHost = _stmt.getText(_columnIndexOfPageHost);
          }
          final String _tmpAllowedHosts;
          if (_stmt.isNull(_columnIndexOfAllowedHosts)) {
            _tmpAllowedHosts = null;
          } else {
            _tmpAllowedHosts = _stmt.getText(_columnIndexOfAllowedHosts);
          }
          final long _tmpCreatedAtEpochMs;
          _tmpCreatedAtEpochMs = _stmt.getLong(_columnIndexOfCreatedAtEpochMs);
          final long _tmpExpiresAtEpochMs;
          _tmpExpiresAtEpochMs = _stmt.getLong(_columnIndexOfExpiresAtEpochMs);
          final String _tmpPayloadJson;
          if (_stmt.isNull(_columnIndexOfPayloadJson)) {
            _tmpPayloadJson = null;
          } else {
            _tmpPayloadJson = _stmt.getText(_columnIndexOfPayloadJson);
          }
          // Both epoch values are primitive longs. A NULL column reads as 0, which any expiry
          // comparison would treat as long past.
          _result = new RequestContextEntity(_tmpContextRef,_tmpTaskId,_tmpPageHost,_tmpAllowedHosts,_tmpCreatedAtEpochMs,_tmpExpiresAtEpochMs,_tmpPayloadJson);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public RequestContextEntity findContextByTaskId(final String taskId) {
    // LIMIT 1 has no ORDER BY. If several contexts carry the same taskId, which one is returned is
    // not fixed.
    final String _sql = "SELECT * FROM web_media_capture_request_contexts WHERE taskId = ? LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (taskId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, taskId);
        }
        final int _columnIndexOfContextRef = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contextRef");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfPageHost = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageHost");
        final int _columnIndexOfAllowedHosts = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "allowedHosts");
        final int _columnIndexOfCreatedAtEpochMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAtEpochMs");
        final int _columnIndexOfExpiresAtEpochMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "expiresAtEpochMs");
        final int _columnIndexOfPayloadJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payloadJson");
        final RequestContextEntity _result;
        if (_stmt.step()) {
          final String _tmpContextRef;
          if (_stmt.isNull(_columnIndexOfContextRef)) {
            _tmpContextRef = null;
          } else {
            _tmpContextRef = _stmt.getText(_columnIndexOfContextRef);
          }
          final String _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = _stmt.getText(_columnIndexOfTaskId);
          }
          final String _tmpPageHost;
          if (_stmt.isNull(_columnIndexOfPageHost)) {
            _tmpPageHost = null;
          } else {
            _tmpPageHost = _stmt.getText(_columnIndexOfPageHost);
          }
          final String _tmpAllowedHosts;
          if (_stmt.isNull(_columnIndexOfAllowedHosts)) {
            _tmpAllowedHosts = null;
          } else {
            _tmpAllowedHosts = _stmt.getText(_columnIndexOfAllowedHosts);
          }
          final long _tmpCreatedAtEpochMs;
          _tmpCreatedAtEpochMs = _stmt.getLong(_columnIndexOfCreatedAtEpochMs);
          final long _tmpExpiresAtEpochMs;
          _tmpExpiresAtEpochMs = _stmt.getLong(_columnIndexOfExpiresAtEpochMs);
          final String _tmpPayloadJson;
          if (_stmt.isNull(_columnIndexOfPayloadJson)) {
            _tmpPayloadJson = null;
          } else {
            _tmpPayloadJson = _stmt.getText(_columnIndexOfPayloadJson);
          }
          _result = new RequestContextEntity(_tmpContextRef,_tmpTaskId,_tmpPageHost,_tmpAllowedHosts,_tmpCreatedAtEpochMs,_tmpExpiresAtEpochMs,_tmpPayloadJson);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public CaptureJobEntity findJobByOsId(final String schedulerType, final String osJobId) {
    // Both schedulerType and osJobId must match. A null for either argument matches nothing and
    // returns null. Without ORDER BY, duplicates of the pair return an unspecified one.
    final String _sql = "SELECT * FROM web_media_capture_jobs WHERE schedulerType = ? AND osJobId = ? LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (schedulerType == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, schedulerType);
        }
        _argIndex = 2;
        if (osJobId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, osJobId);
        }
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfJobKind = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jobKind");
        final int _columnIndexOfSchedulerType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "schedulerType");
        final int _columnIndexOfOsJobId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "osJobId");
        final int _columnIndexOfStage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stage");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final CaptureJobEntity _result;
        if (_stmt.step()) {
          final String _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = _stmt.getText(_columnIndexOfTaskId);
          }
          final String _tmpJobKind;
          if (_stmt.isNull(_columnIndexOfJobKind)) {
            _tmpJobKind = null;
          } else {
            _tmpJobKind = _stmt.getText(_columnIndexOfJobKind);
          }
          final String _tmpSchedulerType;
          if (_stmt.isNull(_columnIndexOfSchedulerType)) {
            _tmpSchedulerType = null;
          } else {
            _tmpSchedulerType = _stmt.getText(_columnIndexOfSchedulerType);
          }
          final String _tmpOsJobId;
          if (_stmt.isNull(_columnIndexOfOsJobId)) {
            _tmpOsJobId = null;
          } else {
            _tmpOsJobId = _stmt.getText(_columnIndexOfOsJobId);
          }
          final String _tmpStage;
          if (_stmt.isNull(_columnIndexOfStage)) {
            _tmpStage = null;
          } else {
            _tmpStage = _stmt.getText(_columnIndexOfStage);
          }
          final String _tmpCreatedAt;
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null;
          } else {
            _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt);
          }
          final String _tmpUpdatedAt;
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null;
          } else {
            _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt);
          }
          // Constructor order is taskId, jobKind, schedulerType, osJobId, stage, createdAt,
          // updatedAt, all Strings. A swap here would compile without complaint.
          _result = new CaptureJobEntity(_tmpTaskId,_tmpJobKind,_tmpSchedulerType,_tmpOsJobId,_tmpStage,_tmpCreatedAt,_tmpUpdatedAt);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public CaptureJobEntity findJobByTask(final String taskId, final String jobKind) {
    // Looks up the single mapping for the taskId and jobKind pair, the same pair that
    // updateJobMapping and deleteJobMapping use as the row key.
    final String _sql = "SELECT * FROM web_media_capture_jobs WHERE taskId = ? AND jobKind = ? LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (taskId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, taskId);
        }
        _argIndex = 2;
        if (jobKind == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, jobKind);
        }
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfJobKind = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jobKind");
        final int _columnIndexOfSchedulerType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "schedulerType");
        final int _columnIndexOfOsJobId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "osJobId");
        final int _columnIndexOfStage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stage");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final CaptureJobEntity _result;
        if (_stmt.step()) {
          final String _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = _stmt.getText(_columnIndexOfTaskId);
          }
          final String _tmpJobKind;
          if (_stmt.isNull(_columnIndexOfJobKind)) {
            _tmpJobKind = null;
          } else {
            _tmpJobKind = _stmt.getText(_columnIndexOfJobKind);
          }
          final String _tmpSchedulerType;
          if (_stmt.isNull(_columnIndexOfSchedulerType)) {
            _tmpSchedulerType = null;
          } else {
            _tmpSchedulerType = _stmt.getText(_columnIndexOfSchedulerType);
          }
          final String _tmpOsJobId;
          if (_stmt.isNull(_columnIndexOfOsJobId)) {
            _tmpOsJobId = null;
          } else {
            _tmpOsJobId = _stmt.getText(_columnIndexOfOsJobId);
          }
          final String _tmpStage;
          if (_stmt.isNull(_columnIndexOfStage)) {
            _tmpStage = null;
          } else {
            _tmpStage = _stmt.getText(_columnIndexOfStage);
          }
          final String _tmpCreatedAt;
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null;
          } else {
            _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt);
          }
          final String _tmpUpdatedAt;
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null;
          } else {
            _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt);
          }
          _result = new CaptureJobEntity(_tmpTaskId,_tmpJobKind,_tmpSchedulerType,_tmpOsJobId,_tmpStage,_tmpCreatedAt,_tmpUpdatedAt);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<CaptureJobEntity> findJobMappingsByTask(final String taskId) {
    // All mappings of one task, sorted by jobKind text ascending. An unknown or null taskId gives
    // an empty list.
    final String _sql = "SELECT * FROM web_media_capture_jobs WHERE taskId = ? ORDER BY jobKind ASC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (taskId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, taskId);
        }
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfJobKind = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jobKind");
        final int _columnIndexOfSchedulerType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "schedulerType");
        final int _columnIndexOfOsJobId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "osJobId");
        final int _columnIndexOfStage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stage");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final List<CaptureJobEntity> _result = new ArrayList<CaptureJobEntity>();
        while (_stmt.step()) {
          final CaptureJobEntity _item;
          final String _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = _stmt.getText(_columnIndexOfTaskId);
          }
          final String _tmpJobKind;
          if (_stmt.isNull(_columnIndexOfJobKind)) {
            _tmpJobKind = null;
          } else {
            _tmpJobKind = _stmt.getText(_columnIndexOfJobKind);
          }
          final String _tmpSchedulerType;
          if (_stmt.isNull(_columnIndexOfSchedulerType)) {
            _tmpSchedulerType = null;
          } else {
            _tmpSchedulerType = _stmt.getText(_columnIndexOfSchedulerType);
          }
          final String _tmpOsJobId;
          if (_stmt.isNull(_columnIndexOfOsJobId)) {
            _tmpOsJobId = null;
          } else {
            _tmpOsJobId = _stmt.getText(_columnIndexOfOsJobId);
          }
          final String _tmpStage;
          if (_stmt.isNull(_columnIndexOfStage)) {
            _tmpStage = null;
          } else {
            _tmpStage = _stmt.getText(_columnIndexOfStage);
          }
          final String _tmpCreatedAt;
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null;
          } else {
            _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt);
          }
          final String _tmpUpdatedAt;
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null;
          } else {
            _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt);
          }
          _item = new CaptureJobEntity(_tmpTaskId,_tmpJobKind,_tmpSchedulerType,_tmpOsJobId,_tmpStage,_tmpCreatedAt,_tmpUpdatedAt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public PinBindingEntity findSession(final String taskId) {
    // This query has no LIMIT, but only the first row is stepped. Further rows sharing the taskId
    // are ignored, and which one comes first is not fixed.
    final String _sql = "SELECT * FROM web_media_capture_pin_bindings WHERE taskId = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (taskId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, taskId);
        }
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfBoardId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "boardId");
        final int _columnIndexOfLink = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "link");
        final int _columnIndexOfText = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "text");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final PinBindingEntity _result;
        if (_stmt.step()) {
          final String _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = _stmt.getText(_columnIndexOfTaskId);
          }
          final String _tmpBoardId;
          if (_stmt.isNull(_columnIndexOfBoardId)) {
            _tmpBoardId = null;
          } else {
            _tmpBoardId = _stmt.getText(_columnIndexOfBoardId);
          }
          final String _tmpLink;
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null;
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink);
          }
          final String _tmpText;
          if (_stmt.isNull(_columnIndexOfText)) {
            _tmpText = null;
          } else {
            _tmpText = _stmt.getText(_columnIndexOfText);
          }
          final String _tmpCreatedAt;
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null;
          } else {
            _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt);
          }
          final String _tmpUpdatedAt;
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmpUpdatedAt = null;
          } else {
            _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt);
          }
          // Pin binding fields are all Strings and positional; order must match the
          // PinBindingEntity constructor.
          _result = new PinBindingEntity(_tmpTaskId,_tmpBoardId,_tmpLink,_tmpText,_tmpCreatedAt,_tmpUpdatedAt);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<WebMediaCaptureArtifactEntity> findArtifactsByTask(final String taskId) {
    // Oldest first by createdAt compared as text. NULL createdAt sorts first, and artifacts
    // sharing a createdAt come back in no fixed order.
    final String _sql = "SELECT * FROM web_media_capture_artifacts WHERE taskId = ? ORDER BY createdAt ASC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (taskId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, taskId);
        }
        final int _columnIndexOfArtifactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "artifactId");
        final int _columnIndexOfTaskId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "taskId");
        final int _columnIndexOfKind = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "kind");
        final int _columnIndexOfRelativePath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "relativePath");
        final int _columnIndexOfSizeBytes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sizeBytes");
        final int _columnIndexOfSha256 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sha256");
        final int _columnIndexOfModifiedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modifiedAt");
        final int _columnIndexOfMimeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mimeType");
        final int _columnIndexOfVideoCodec = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "videoCodec");
        final int _columnIndexOfAudioCodec = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "audioCodec");
        final int _columnIndexOfWidth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "width");
        final int _columnIndexOfHeight = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "height");
        final int _columnIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "durationMs");
        final int _columnIndexOfHasAudio = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasAudio");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final int _columnIndexOfVerifiedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "verifiedAt");
        final int _columnIndexOfCleanupState = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cleanupState");
        final List<WebMediaCaptureArtifactEntity> _result = new ArrayList<WebMediaCaptureArtifactEntity>();
        while (_stmt.step()) {
          final WebMediaCaptureArtifactEntity _item;
          final String _tmpArtifactId;
          if (_stmt.isNull(_columnIndexOfArtifactId)) {
            _tmpArtifactId = null;
          } else {
            _tmpArtifactId = _stmt.getText(_columnIndexOfArtifactId);
          }
          final String _tmpTaskId;
          if (_stmt.isNull(_columnIndexOfTaskId)) {
            _tmpTaskId = null;
          } else {
            _tmpTaskId = _stmt.getText(_columnIndexOfTaskId);
          }
          final String _tmpKind;
          if (_stmt.isNull(_columnIndexOfKind)) {
            _tmpKind = null;
          } else {
            _tmpKind = _stmt.getText(_columnIndexOfKind);
          }
          final String _tmpRelativePath;
          if (_stmt.isNull(_columnIndexOfRelativePath)) {
            _tmpRelativePath = null;
          } else {
            _tmpRelativePath = _stmt.getText(_columnIndexOfRelativePath);
          }
          final long _tmpSizeBytes;
          _tmpSizeBytes = _stmt.getLong(_columnIndexOfSizeBytes);
          final String _tmpSha256;
          if (_stmt.isNull(_columnIndexOfSha256)) {
            _tmpSha256 = null;
          } else {
            _tmpSha256 = _stmt.getText(_columnIndexOfSha256);
          }
          final String _tmpModifiedAt;
          if (_stmt.isNull(_columnIndexOfModifiedAt)) {
            _tmpModifiedAt = null;
          } else {
            _tmpModifiedAt = _stmt.getText(_columnIndexOfModifiedAt);
          }
          final String _tmpMimeType;
          if (_stmt.isNull(_columnIndexOfMimeType)) {
            _tmpMimeType = null;
          } else {
            _tmpMimeType = _stmt.getText(_columnIndexOfMimeType);
          }
          final String _tmpVideoCodec;
          if (_stmt.isNull(_columnIndexOfVideoCodec)) {
            _tmpVideoCodec = null;
          } else {
            _tmpVideoCodec = _stmt.getText(_columnIndexOfVideoCodec);
          }
          final String _tmpAudioCodec;
          if (_stmt.isNull(_columnIndexOfAudioCodec)) {
            _tmpAudioCodec = null;
          } else {
            _tmpAudioCodec = _stmt.getText(_columnIndexOfAudioCodec);
          }
          final Integer _tmpWidth;
          if (_stmt.isNull(_columnIndexOfWidth)) {
            _tmpWidth = null;
          } else {
            _tmpWidth = (int) (_stmt.getLong(_columnIndexOfWidth));
          }
          final Integer _tmpHeight;
          if (_stmt.isNull(_columnIndexOfHeight)) {
            _tmpHeight = null;
          } else {
            _tmpHeight = (int) (_stmt.getLong(_columnIndexOfHeight));
          }
          final Long _tmpDurationMs;
          if (_stmt.isNull(_columnIndexOfDurationMs)) {
            _tmpDurationMs = null;
          } else {
            _tmpDurationMs = _stmt.getLong(_columnIndexOfDurationMs);
          }
          final Boolean _tmpHasAudio;
          final Integer _tmp;
          if (_stmt.isNull(_columnIndexOfHasAudio)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(_columnIndexOfHasAudio));
          }
          if (_tmp == null) {
            _tmpHasAudio = null;
          } else {
            _tmpHasAudio = _tmp != 0;
          }
          final String _tmpCreatedAt;
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmpCreatedAt = null;
          } else {
            _tmpCreatedAt = _stmt.getText(_columnIndexOfCreatedAt);
          }
          final String _tmpVerifiedAt;
          if (_stmt.isNull(_columnIndexOfVerifiedAt)) {
            _tmpVerifiedAt = null;
          } else {
            _tmpVerifiedAt = _stmt.getText(_columnIndexOfVerifiedAt);
          }
          final String _tmpCleanupState;
          if (_stmt.isNull(_columnIndexOfCleanupState)) {
            _tmpCleanupState = null;
          } else {
            _tmpCleanupState = _stmt.getText(_columnIndexOfCleanupState);
          }
          // Arguments follow the artifact constructor's order. sizeBytes is primitive, so a NULL
          // column arrives here as 0.
          _item = new WebMediaCaptureArtifactEntity(_tmpArtifactId,_tmpTaskId,_tmpKind,_tmpRelativePath,_tmpSizeBytes,_tmpSha256,_tmpModifiedAt,_tmpMimeType,_tmpVideoCodec,_tmpAudioCodec,_tmpWidth,_tmpHeight,_tmpDurationMs,_tmpHasAudio,_tmpCreatedAt,_tmpVerifiedAt,_tmpCleanupState);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // The transactional methods below run the interface's default implementations inside a write transaction.
  @Override
  public boolean isTaskLinked(final String contextRef, final String taskId) {
    // isTaskLinked only reads, but it still runs inside a write transaction, so whatever the
    // default implementation checks is seen in one consistent state.
    final CaptureTaskDao _this = this;
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Boxed so the lambda can return it; performBlocking hands it back unchanged.
      return Boolean.valueOf(CaptureTaskDao.DefaultImpls.isTaskLinked(_this, contextRef, taskId));
    });
  }

  // Clears the task's request context reference only while it still points at the given context.
  @Override
  public int updateContextTimestamps(final String taskId, final String contextRef,
      final String updatedAt) {
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Placeholders bind as updatedAt (1), taskId (2), contextRef (3). updatedAt changes only
      // when the whole WHERE clause matches. A task already pointing at another context keeps both
      // its ref and its old updatedAt.
      final String _sql = "UPDATE web_media_capture_tasks SET requestContextRef = NULL, updatedAt = ? WHERE taskId = ? AND requestContextRef = ?";
      SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (updatedAt == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, updatedAt);
        }
        _argIndex = 2;
        if (taskId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, taskId);
        }
        _argIndex = 3;
        // A null contextRef binds NULL, and `requestContextRef = NULL` is never true in SQL. Such
        // a call changes no row and returns 0, even for a task whose ref is already NULL.
        if (contextRef == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, contextRef);
        }
        _stmt.step();
        // Returns 1 when the ref was cleared and 0 when the task is unknown or no longer points at
        // contextRef. Callers can use 0 to detect that the task has already moved on.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void saveJobMapping(final CaptureJobEntity job) {
    // Every DAO call made by the default saveJobMapping runs inside this one transaction. An
    // exception from any of them undoes the others.
    final CaptureTaskDao _this = this;
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      CaptureTaskDao.DefaultImpls.saveJobMapping(_this, job);
      // This method is void, so the value returned from the lambda is discarded.
      return Unit.INSTANCE;
    });
  }

  @Override
  public void insertRequestBundle(final WebMediaCaptureTaskEntity task,
      final List<WebMediaCaptureCandidateEntity> candidates, final RequestContextEntity context) {
    // The task, candidates and context are written as one unit. If any write inside throws, none
    // of the bundle's rows remain.
    final CaptureTaskDao _this = this;
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      CaptureTaskDao.DefaultImpls.insertRequestBundle(_this, task, candidates, context);
      return Unit.INSTANCE;
    });
  }

  @Override
  public boolean updateTaskIfUnchanged(final String taskId,
      final WebMediaCaptureTaskEntity task) {
    // Whatever the default updateTaskIfUnchanged reads and writes shares this transaction, so a
    // write it made is undone if a later step throws.
    final CaptureTaskDao _this = this;
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return Boolean.valueOf(CaptureTaskDao.DefaultImpls.updateTaskIfUnchanged(_this, taskId, task));
    });
  }

  /**
   * No type converters are needed: every column maps directly to text, integer or real, and
   * booleans go through 0 and 1.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
