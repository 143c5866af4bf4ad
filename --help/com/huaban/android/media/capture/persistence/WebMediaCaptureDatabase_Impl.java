package com.huaban.android.media.capture.persistence;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WebMediaCaptureDatabase_Impl extends WebMediaCaptureDatabase {
  // Volatile is required for the double-checked locking in captureDao. Without it, another thread
  // could see a non-null reference to a DAO that is not fully constructed.
  private volatile CaptureTaskDao taskDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The version is 3. The first hash must equal the identity hash written into room_master_table
    // in createAllTables. Room compares the two on open, so changing the schema without updating
    // both makes the open fail.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(3, "aa9cb3e66d16e1d7319016d6c00d0950", "4b4eefbc5bc88c61d859789e2d6b3ec5") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Tasks is the parent table. Every other capture table references taskId here with ON
        // DELETE CASCADE, so deleting one task row removes all of its dependent rows once foreign
        // keys are on.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `web_media_capture_tasks` (`taskId` TEXT NOT NULL, `schemaVersion` INTEGER NOT NULL, `site` TEXT NOT NULL, `pageUrl` TEXT NOT NULL, `mediaFingerprint` TEXT NOT NULL, `state` TEXT NOT NULL, `stage` TEXT NOT NULL, `progress` REAL NOT NULL, `bytesCompleted` INTEGER NOT NULL, `bytesTotal` INTEGER, `speedBytesPerSecond` INTEGER, `etaSeconds` INTEGER, `selectedCandidateId` TEXT, `requestContextRef` TEXT, `sourceArtifactId` TEXT, `finalVideoArtifactId` TEXT, `coverArtifactId` TEXT, `videoFileId` TEXT, `coverFileId` TEXT, `width` INTEGER, `height` INTEGER, `durationMs` INTEGER, `hasAudio` INTEGER, `retryCount` INTEGER NOT NULL, `retryable` INTEGER NOT NULL, `requiresUserAction` TEXT NOT NULL, `errorCode` TEXT, `errorStage` TEXT, `errorRetryable` INTEGER, `errorMessageKey` TEXT, `errorDiagnosisId` TEXT, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `completedAt` TEXT, PRIMARY KEY(`taskId`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `web_media_capture_candidates` (`persistedCandidateId` TEXT NOT NULL, `taskId` TEXT NOT NULL, `candidateId` TEXT NOT NULL, `position` INTEGER NOT NULL, `sourceType` TEXT NOT NULL, `mimeType` TEXT, `container` TEXT, `videoCodec` TEXT, `audioCodec` TEXT, `width` INTEGER, `height` INTEGER, `fps` REAL, `bitrate` INTEGER, `durationMs` INTEGER, `estimatedBytes` INTEGER, `qualityLabel` TEXT, `hasAudio` INTEGER, `isEncrypted` INTEGER NOT NULL, `isLive` INTEGER NOT NULL, `requiresCookie` INTEGER NOT NULL, `priority` INTEGER NOT NULL, PRIMARY KEY(`persistedCandidateId`), FOREIGN KEY(`taskId`) REFERENCES `web_media_capture_tasks`(`taskId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexing the child column that references tasks lets cascade deletes and per-task
        // lookups avoid a full table scan.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_web_media_capture_candidates_taskId` ON `web_media_capture_candidates` (`taskId`)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `web_media_capture_artifacts` (`artifactId` TEXT NOT NULL, `taskId` TEXT NOT NULL, `kind` TEXT NOT NULL, `relativePath` TEXT NOT NULL, `sizeBytes` INTEGER NOT NULL, `sha256` TEXT, `modifiedAt` TEXT, `mimeType` TEXT, `videoCodec` TEXT, `audioCodec` TEXT, `width` INTEGER, `height` INTEGER, `durationMs` INTEGER, `hasAudio` INTEGER, `createdAt` TEXT NOT NULL, `verifiedAt` TEXT, `cleanupState` TEXT NOT NULL, PRIMARY KEY(`artifactId`), FOREIGN KEY(`taskId`) REFERENCES `web_media_capture_tasks`(`taskId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_web_media_capture_artifacts_taskId` ON `web_media_capture_artifacts` (`taskId`)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `web_media_capture_request_contexts` (`contextRef` TEXT NOT NULL, `taskId` TEXT NOT NULL, `pageHost` TEXT NOT NULL, `allowedHosts` TEXT NOT NULL, `createdAtEpochMs` INTEGER NOT NULL, `expiresAtEpochMs` INTEGER NOT NULL, `payloadJson` TEXT, PRIMARY KEY(`contextRef`), FOREIGN KEY(`taskId`) REFERENCES `web_media_capture_tasks`(`taskId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Unique on taskId, so a task can have at most one request context row. A second insert
        // for the same task conflicts.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_web_media_capture_request_contexts_taskId` ON `web_media_capture_request_contexts` (`taskId`)");
        // A non-unique index on expiry, so filtering or ordering contexts by expiresAtEpochMs can
        // use the index.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_web_media_capture_request_contexts_expiresAtEpochMs` ON `web_media_capture_request_contexts` (`expiresAtEpochMs`)");
        // The composite key allows exactly one job row per task for each jobKind.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `web_media_capture_jobs` (`taskId` TEXT NOT NULL, `jobKind` TEXT NOT NULL, `schedulerType` TEXT NOT NULL, `osJobId` TEXT NOT NULL, `stage` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, PRIMARY KEY(`taskId`, `jobKind`), FOREIGN KEY(`taskId`) REFERENCES `web_media_capture_tasks`(`taskId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_web_media_capture_jobs_taskId` ON `web_media_capture_jobs` (`taskId`)");
        // Unique across (schedulerType, osJobId), so one scheduler job id can be bound to only one
        // task and job kind. Reusing an id under the same scheduler type conflicts.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_web_media_capture_jobs_schedulerType_osJobId` ON `web_media_capture_jobs` (`schedulerType`, `osJobId`)");
        // taskId is the primary key, so a task has at most one pin binding.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `web_media_capture_pin_bindings` (`taskId` TEXT NOT NULL, `boardId` TEXT NOT NULL, `link` TEXT, `text` TEXT, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, PRIMARY KEY(`taskId`), FOREIGN KEY(`taskId`) REFERENCES `web_media_capture_tasks`(`taskId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_web_media_capture_pin_bindings_taskId` ON `web_media_capture_pin_bindings` (`taskId`)");
        // room_master_table holds the single identity-hash row that Room reads on later opens to
        // detect a schema change.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row under the fixed id, even if table creation runs
        // again.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'aa9cb3e66d16e1d7319016d6c00d0950')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Every table created above must also be dropped here. It must also be listed in
        // onValidateSchema, createInvalidationTracker and clearAllTables, or these steps fall out
        // of step.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `web_media_capture_tasks`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `web_media_capture_candidates`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `web_media_capture_artifacts`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `web_media_capture_request_contexts`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `web_media_capture_jobs`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `web_media_capture_pin_bindings`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // SQLite leaves foreign key enforcement off on each new connection, so it is switched on
        // every time the database opens. Without it, the ON DELETE CASCADE clauses do nothing, and
        // deleting a task leaves its candidates, artifacts, request contexts, jobs and pin binding
        // behind as orphan rows.
        SQLite.execSQL(connection, "PRAGMA foreign_keys = ON");
        // Sets up change tracking on every open, so observers of queries on these tables get
        // notified after writes.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Runs before any migration step so the migration does not run into FTS sync triggers.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      // Builds the expected shape of each table and compares it with what TableInfo.read finds on
      // disk. The tables are checked in the same order they are created, and the first mismatch
      // returns a failed result. Any change to a CREATE statement above must be mirrored here
      // exactly: columns, type, not-null flag, key position, foreign keys and indexes.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // The capacity is only a sizing hint equal to the column count, 34 here. It does not limit
        // how many columns are put.
        final Map<String, TableInfo.Column> _columnsWebMediaCaptureTasks = new HashMap<String, TableInfo.Column>(34);
        // The key position is 1-based within the primary key, and 0 means the column is not part
        // of the key. The boolean is the not-null flag and must agree with NOT NULL in the CREATE
        // statement.
        _columnsWebMediaCaptureTasks.put("taskId", new TableInfo.Column("taskId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("schemaVersion", new TableInfo.Column("schemaVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("site", new TableInfo.Column("site", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("pageUrl", new TableInfo.Column("pageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("mediaFingerprint", new TableInfo.Column("mediaFingerprint", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("stage", new TableInfo.Column("stage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("progress", new TableInfo.Column("progress", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("bytesCompleted", new TableInfo.Column("bytesCompleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("bytesTotal", new TableInfo.Column("bytesTotal", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("speedBytesPerSecond", new TableInfo.Column("speedBytesPerSecond", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("etaSeconds", new TableInfo.Column("etaSeconds", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("selectedCandidateId", new TableInfo.Column("selectedCandidateId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("requestContextRef", new TableInfo.Column("requestContextRef", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("sourceArtifactId", new TableInfo.Column("sourceArtifactId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("finalVideoArtifactId", new TableInfo.Column("finalVideoArtifactId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("coverArtifactId", new TableInfo.Column("coverArtifactId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("videoFileId", new TableInfo.Column("videoFileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("coverFileId", new TableInfo.Column("coverFileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("width", new TableInfo.Column("width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("height", new TableInfo.Column("height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("durationMs", new TableInfo.Column("durationMs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("hasAudio", new TableInfo.Column("hasAudio", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("retryCount", new TableInfo.Column("retryCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("retryable", new TableInfo.Column("retryable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("requiresUserAction", new TableInfo.Column("requiresUserAction", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("errorCode", new TableInfo.Column("errorCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("errorStage", new TableInfo.Column("errorStage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("errorRetryable", new TableInfo.Column("errorRetryable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("errorMessageKey", new TableInfo.Column("errorMessageKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("errorDiagnosisId", new TableInfo.Column("errorDiagnosisId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureTasks.put("completedAt", new TableInfo.Column("completedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty because the tasks table declares no foreign keys and no secondary
        // indexes.
        final Set<TableInfo.ForeignKey> _foreignKeysWebMediaCaptureTasks = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesWebMediaCaptureTasks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWebMediaCaptureTasks = new TableInfo("web_media_capture_tasks", _columnsWebMediaCaptureTasks, _foreignKeysWebMediaCaptureTasks, _indicesWebMediaCaptureTasks);
        final TableInfo _existingWebMediaCaptureTasks = TableInfo.read(connection, "web_media_capture_tasks");
        if (!_infoWebMediaCaptureTasks.equals(_existingWebMediaCaptureTasks)) {
          // The message names the table and the entity class, followed by the expected and found
          // shapes, so a mismatch can be traced to the entity that changed.
          return new RoomOpenDelegate.ValidationResult(false, "web_media_capture_tasks(com.huaban.android.media.capture.persistence.WebMediaCaptureTaskEntity).\n"
                  + " Expected:\n" + _infoWebMediaCaptureTasks + "\n"
                  + " Found:\n" + _existingWebMediaCaptureTasks);
        }
        final Map<String, TableInfo.Column> _columnsWebMediaCaptureCandidates = new HashMap<String, TableInfo.Column>(21);
        _columnsWebMediaCaptureCandidates.put("persistedCandidateId", new TableInfo.Column("persistedCandidateId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureCandidates.put("taskId", new TableInfo.Column("taskId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureCandidates.put("candidateId", new TableInfo.Column("candidateId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureCandidates.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureCandidates.put("sourceType", new TableInfo.Column("sourceType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureCandidates.put("mimeType", new TableInfo.Column("mimeType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureCandidates.put("container", new TableInfo.Column("container", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureCandidates.put("videoCodec", new TableInfo.Column("videoCodec", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureCandidates.put("audioCodec", new TableInfo.Column("audioCodec", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureCandidates.put("width", new TableInfo.Column("width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureCandidates.put("height", new TableInfo.Column("height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureCandidates.put("fps", new TableInfo.Column("fps", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureCandidates.put("bitrate", new TableInfo.Column("bitrate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureCandidates.put("durationMs", new TableInfo.Column("durationMs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureCandidates.put("estimatedBytes", new TableInfo.Column("estimatedBytes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureCandidates.put("qualityLabel", new TableInfo.Column("qualityLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureCandidates.put("hasAudio", new TableInfo.Column("hasAudio", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureCandidates.put("isEncrypted", new TableInfo.Column("isEncrypted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureCandidates.put("isLive", new TableInfo.Column("isLive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureCandidates.put("requiresCookie", new TableInfo.Column("requiresCookie", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureCandidates.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysWebMediaCaptureCandidates = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, the on-delete action, the on-update action, the
        // local columns and the referenced columns. They must read CASCADE and NO ACTION to match
        // the clause in the CREATE statement.
        _foreignKeysWebMediaCaptureCandidates.add(new TableInfo.ForeignKey("web_media_capture_tasks", "CASCADE", "NO ACTION", Arrays.asList("taskId"), Arrays.asList("taskId")));
        final Set<TableInfo.Index> _indicesWebMediaCaptureCandidates = new HashSet<TableInfo.Index>(1);
        _indicesWebMediaCaptureCandidates.add(new TableInfo.Index("index_web_media_capture_candidates_taskId", false, Arrays.asList("taskId"), Arrays.asList("ASC")));
        final TableInfo _infoWebMediaCaptureCandidates = new TableInfo("web_media_capture_candidates", _columnsWebMediaCaptureCandidates, _foreignKeysWebMediaCaptureCandidates, _indicesWebMediaCaptureCandidates);
        final TableInfo _existingWebMediaCaptureCandidates = TableInfo.read(connection, "web_media_capture_candidates");
        if (!_infoWebMediaCaptureCandidates.equals(_existingWebMediaCaptureCandidates)) {
          return new RoomOpenDelegate.ValidationResult(false, "web_media_capture_candidates(com.huaban.android.media.capture.persistence.WebMediaCaptureCandidateEntity).\n"
                  + " Expected:\n" + _infoWebMediaCaptureCandidates + "\n"
                  + " Found:\n" + _existingWebMediaCaptureCandidates);
        }
        final Map<String, TableInfo.Column> _columnsWebMediaCaptureArtifacts = new HashMap<String, TableInfo.Column>(17);
        _columnsWebMediaCaptureArtifacts.put("artifactId", new TableInfo.Column("artifactId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureArtifacts.put("taskId", new TableInfo.Column("taskId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureArtifacts.put("kind", new TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureArtifacts.put("relativePath", new TableInfo.Column("relativePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureArtifacts.put("sizeBytes", new TableInfo.Column("sizeBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureArtifacts.put("sha256", new TableInfo.Column("sha256", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureArtifacts.put("modifiedAt", new TableInfo.Column("modifiedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureArtifacts.put("mimeType", new TableInfo.Column("mimeType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureArtifacts.put("videoCodec", new TableInfo.Column("videoCodec", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureArtifacts.put("audioCodec", new TableInfo.Column("audioCodec", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureArtifacts.put("width", new TableInfo.Column("width", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureArtifacts.put("height", new TableInfo.Column("height", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureArtifacts.put("durationMs", new TableInfo.Column("durationMs", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureArtifacts.put("hasAudio", new TableInfo.Column("hasAudio", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureArtifacts.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureArtifacts.put("verifiedAt", new TableInfo.Column("verifiedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureArtifacts.put("cleanupState", new TableInfo.Column("cleanupState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysWebMediaCaptureArtifacts = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysWebMediaCaptureArtifacts.add(new TableInfo.ForeignKey("web_media_capture_tasks", "CASCADE", "NO ACTION", Arrays.asList("taskId"), Arrays.asList("taskId")));
        final Set<TableInfo.Index> _indicesWebMediaCaptureArtifacts = new HashSet<TableInfo.Index>(1);
        _indicesWebMediaCaptureArtifacts.add(new TableInfo.Index("index_web_media_capture_artifacts_taskId", false, Arrays.asList("taskId"), Arrays.asList("ASC")));
        final TableInfo _infoWebMediaCaptureArtifacts = new TableInfo("web_media_capture_artifacts", _columnsWebMediaCaptureArtifacts, _foreignKeysWebMediaCaptureArtifacts, _indicesWebMediaCaptureArtifacts);
        final TableInfo _existingWebMediaCaptureArtifacts = TableInfo.read(connection, "web_media_capture_artifacts");
        if (!_infoWebMediaCaptureArtifacts.equals(_existingWebMediaCaptureArtifacts)) {
          return new RoomOpenDelegate.ValidationResult(false, "web_media_capture_artifacts(com.huaban.android.media.capture.persistence.WebMediaCaptureArtifactEntity).\n"
                  + " Expected:\n" + _infoWebMediaCaptureArtifacts + "\n"
                  + " Found:\n" + _existingWebMediaCaptureArtifacts);
        }
        final Map<String, TableInfo.Column> _columnsWebMediaCaptureRequestContexts = new HashMap<String, TableInfo.Column>(7);
        _columnsWebMediaCaptureRequestContexts.put("contextRef", new TableInfo.Column("contextRef", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureRequestContexts.put("taskId", new TableInfo.Column("taskId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureRequestContexts.put("pageHost", new TableInfo.Column("pageHost", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureRequestContexts.put("allowedHosts", new TableInfo.Column("allowedHosts", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureRequestContexts.put("createdAtEpochMs", new TableInfo.Column("createdAtEpochMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureRequestContexts.put("expiresAtEpochMs", new TableInfo.Column("expiresAtEpochMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureRequestContexts.put("payloadJson", new TableInfo.Column("payloadJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysWebMediaCaptureRequestContexts = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysWebMediaCaptureRequestContexts.add(new TableInfo.ForeignKey("web_media_capture_tasks", "CASCADE", "NO ACTION", Arrays.asList("taskId"), Arrays.asList("taskId")));
        final Set<TableInfo.Index> _indicesWebMediaCaptureRequestContexts = new HashSet<TableInfo.Index>(2);
        // The second argument marks the index unique. It must be true here and for the scheduler
        // pair on jobs, matching CREATE UNIQUE INDEX.
        _indicesWebMediaCaptureRequestContexts.add(new TableInfo.Index("index_web_media_capture_request_contexts_taskId", true, Arrays.asList("taskId"), Arrays.asList("ASC")));
        _indicesWebMediaCaptureRequestContexts.add(new TableInfo.Index("index_web_media_capture_request_contexts_expiresAtEpochMs", false, Arrays.asList("expiresAtEpochMs"), Arrays.asList("ASC")));
        final TableInfo _infoWebMediaCaptureRequestContexts = new TableInfo("web_media_capture_request_contexts", _columnsWebMediaCaptureRequestContexts, _foreignKeysWebMediaCaptureRequestContexts, _indicesWebMediaCaptureRequestContexts);
        final TableInfo _existingWebMediaCaptureRequestContexts = TableInfo.read(connection, "web_media_capture_request_contexts");
        if (!_infoWebMediaCaptureRequestContexts.equals(_existingWebMediaCaptureRequestContexts)) {
          return new RoomOpenDelegate.ValidationResult(false, "web_media_capture_request_contexts(com.huaban.android.media.capture.persistence.WebMediaCaptureRequestContextEntity).\n"
                  + " Expected:\n" + _infoWebMediaCaptureRequestContexts + "\n"
                  + " Found:\n" + _existingWebMediaCaptureRequestContexts);
        }
        final Map<String, TableInfo.Column> _columnsWebMediaCaptureJobs = new HashMap<String, TableInfo.Column>(7);
        // For a composite key, the positions follow the PRIMARY KEY column order: taskId is 1 and
        // jobKind is 2. Swapping the order in either place fails validation.
        _columnsWebMediaCaptureJobs.put("taskId", new TableInfo.Column("taskId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureJobs.put("jobKind", new TableInfo.Column("jobKind", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureJobs.put("schedulerType", new TableInfo.Column("schedulerType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureJobs.put("osJobId", new TableInfo.Column("osJobId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureJobs.put("stage", new TableInfo.Column("stage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureJobs.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCaptureJobs.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysWebMediaCaptureJobs = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysWebMediaCaptureJobs.add(new TableInfo.ForeignKey("web_media_capture_tasks", "CASCADE", "NO ACTION", Arrays.asList("taskId"), Arrays.asList("taskId")));
        final Set<TableInfo.Index> _indicesWebMediaCaptureJobs = new HashSet<TableInfo.Index>(2);
        _indicesWebMediaCaptureJobs.add(new TableInfo.Index("index_web_media_capture_jobs_taskId", false, Arrays.asList("taskId"), Arrays.asList("ASC")));
        _indicesWebMediaCaptureJobs.add(new TableInfo.Index("index_web_media_capture_jobs_schedulerType_osJobId", true, Arrays.asList("schedulerType", "osJobId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoWebMediaCaptureJobs = new TableInfo("web_media_capture_jobs", _columnsWebMediaCaptureJobs, _foreignKeysWebMediaCaptureJobs, _indicesWebMediaCaptureJobs);
        final TableInfo _existingWebMediaCaptureJobs = TableInfo.read(connection, "web_media_capture_jobs");
        if (!_infoWebMediaCaptureJobs.equals(_existingWebMediaCaptureJobs)) {
          return new RoomOpenDelegate.ValidationResult(false, "web_media_capture_jobs(com.huaban.android.media.capture.persistence.WebMediaCaptureJobEntity).\n"
                  + " Expected:\n" + _infoWebMediaCaptureJobs + "\n"
                  + " Found:\n" + _existingWebMediaCaptureJobs);
        }
        final Map<String, TableInfo.Column> _columnsWebMediaCapturePinBindings = new HashMap<String, TableInfo.Column>(6);
        _columnsWebMediaCapturePinBindings.put("taskId", new TableInfo.Column("taskId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCapturePinBindings.put("boardId", new TableInfo.Column("boardId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCapturePinBindings.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCapturePinBindings.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCapturePinBindings.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWebMediaCapturePinBindings.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysWebMediaCapturePinBindings = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysWebMediaCapturePinBindings.add(new TableInfo.ForeignKey("web_media_capture_tasks", "CASCADE", "NO ACTION", Arrays.asList("taskId"), Arrays.asList("taskId")));
        final Set<TableInfo.Index> _indicesWebMediaCapturePinBindings = new HashSet<TableInfo.Index>(1);
        _indicesWebMediaCapturePinBindings.add(new TableInfo.Index("index_web_media_capture_pin_bindings_taskId", false, Arrays.asList("taskId"), Arrays.asList("ASC")));
        final TableInfo _infoWebMediaCapturePinBindings = new TableInfo("web_media_capture_pin_bindings", _columnsWebMediaCapturePinBindings, _foreignKeysWebMediaCapturePinBindings, _indicesWebMediaCapturePinBindings);
        final TableInfo _existingWebMediaCapturePinBindings = TableInfo.read(connection, "web_media_capture_pin_bindings");
        if (!_infoWebMediaCapturePinBindings.equals(_existingWebMediaCapturePinBindings)) {
          return new RoomOpenDelegate.ValidationResult(false, "web_media_capture_pin_bindings(com.huaban.android.media.capture.persistence.WebMediaCapturePinBindingEntity).\n"
                  + " Expected:\n" + _infoWebMediaCapturePinBindings + "\n"
                  + " Found:\n" + _existingWebMediaCapturePinBindings);
        }
        // Success is reached only after all six tables have matched.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views. Only the six
    // tables named below are tracked.
    final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "web_media_capture_tasks","web_media_capture_candidates","web_media_capture_artifacts","web_media_capture_request_contexts","web_media_capture_jobs","web_media_capture_pin_bindings");
  }

  @Override
  public void clearAllTables() {
    // True tells the clear that these tables carry foreign keys. That lets the parent tasks rows
    // be deleted before their child rows in the listed order.
    super.performClear(true, "web_media_capture_tasks", "web_media_capture_candidates", "web_media_capture_artifacts", "web_media_capture_request_contexts", "web_media_capture_jobs", "web_media_capture_pin_bindings");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Converters are registered under the CaptureTaskDao interface but taken from
    // CaptureTaskDao_Impl, the class that captureDao instantiates. Both must stay in sync.
    _typeConvertersMap.put(CaptureTaskDao.class, CaptureTaskDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // An empty set means no auto-migration needs a spec instance.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // An empty list means this class adds no automatic migration steps for reaching version 3.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Lazily creates one DAO per database instance. The unlocked read is the fast path once the
  // field is set. The second null check inside the lock stops two racing threads from each
  // building an instance.
  @Override
  public CaptureTaskDao captureDao() {
    if (taskDao != null) {
      return taskDao;
    } else {
      synchronized(this) {
        if(taskDao == null) {
          taskDao = new CaptureTaskDao_Impl(this);
        }
        return taskDao;
      }
    }
  }
}
