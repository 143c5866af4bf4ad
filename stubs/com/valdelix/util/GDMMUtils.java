// Stand-in for the valdelix media engine SDK: media facts read with android.media, and a file's tracks and samples
// with ExoPlayer's extractors, instead of the native demuxer.
package com.valdelix.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GDMMUtils {

    /**
     * Width and height of the video's frames; throws when the file can't be read.
     */
    public static int[] getVideoWH(String path) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (width == null || height == null) {
                throw new IOException("no video stream in " + path);
            }
            return new int[]{Integer.parseInt(width), Integer.parseInt(height)};
        } catch (RuntimeException e) {
            throw new IOException(e);
        } finally {
            retriever.release();
        }
    }

    /**
     * Duration in milliseconds, 0 when unknown.
     */
    public static long getMediaDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Handles whose task is to stop (see cancel).
     */
    private static final Set<Long> CANCELED = Collections.synchronizedSet(new HashSet<>());

    /**
     * Index of the file's first track of the type ("audio", "video"), -1 when it has none or can't be read.
     */
    public static int getTrackIndex(String path, String type) {
        Tracks tracks = new Tracks(type, null, 0, 0);
        try {
            tracks.read(path, 0);
            return tracks.first();
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    /**
     * Stops the task of the handle, or keeps it from starting.
     */
    public static void cancel(long handle) {
        CANCELED.add(handle);
    }

    /**
     * Copies the samples of the first audio track from startUs until endUs into dst, AAC frames with ADTS headers
     * (an .aac file); the task of the handle, reported to the callback.
     */
    public static void removeVideoByRange(long handle, String src, String dst, long startUs, long endUs, GDMediaProcessListener callback) {
        callback.onStart();
        int error = 0;
        try (OutputStream out = new FileOutputStream(dst)) {
            Tracks tracks = new Tracks("audio", out, startUs, endUs);
            tracks.read(src, handle);
            if (tracks.first() < 0) {
                error = GDMediaUtil.STREAM_NOT_FOUND;
            }
        } catch (IOException | RuntimeException e) {
            error = -1;
        }
        boolean canceled = CANCELED.remove(handle);
        if (canceled || error != 0) {
            new File(dst).delete();
        }
        if (canceled) {
            callback.onCanceled();
        } else if (error != 0) {
            callback.onError(error);
        } else {
            callback.onSuccess();
        }
    }

    /**
     * The frames at the times (microseconds), each scaled down by the ratio; null when none can be read.
     */
    public static Bitmap[] getFramesAtTimes(String path, long[] timesUs, int ratio) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap[] frames = new Bitmap[timesUs.length];
            boolean any = false;
            for (int i = 0; i < timesUs.length; i++) {
                Bitmap frame = retriever.getFrameAtTime(timesUs[i], MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame != null && ratio > 1) {
                    frame = Bitmap.createScaledBitmap(frame, Math.max(1, frame.getWidth() / ratio), Math.max(1, frame.getHeight() / ratio), true);
                }
                frames[i] = frame;
                any |= frame != null;
            }
            return any ? frames : null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A media file's tracks as ExoPlayer's extractors read it; with an output, the samples of the first track of the
     * type from startUs until endUs go to it.
     */
    private static class Tracks implements ExtractorOutput {
        private final List<Format> formats = new ArrayList<>();
        private final String type;
        @Nullable
        private final OutputStream out;
        private final long startUs;
        private final long endUs;
        private boolean ended;
        private boolean past;

        Tracks(String type, @Nullable OutputStream out, long startUs, long endUs) {
            this.type = type;
            this.out = out;
            this.startUs = startUs;
            this.endUs = endUs;
        }

        /**
         * Reads the file until its tracks are known (without an output), or its track's samples are past the range,
         * or the task of the handle is canceled.
         */
        void read(String path, long handle) throws IOException {
            FileDataSource source = new FileDataSource();
            try {
                ExtractorInput input = open(source, path, 0);
                Extractor extractor = sniff(input);
                extractor.init(this);
                PositionHolder seek = new PositionHolder();
                int result = Extractor.RESULT_CONTINUE;
                while (result != Extractor.RESULT_END_OF_INPUT && !(out == null ? ended : past) && !CANCELED.contains(handle)) {
                    result = extractor.read(input, seek);
                    if (result == Extractor.RESULT_SEEK) {
                        source.close();
                        input = open(source, path, seek.position);
                    }
                }
                extractor.release();
            } finally {
                source.close();
            }
        }

        private static ExtractorInput open(FileDataSource source, String path, long position) throws IOException {
            long length = source.open(new DataSpec(Uri.fromFile(new File(path)), position, C.LENGTH_UNSET));
            return new DefaultExtractorInput(source, position, position + length);
        }

        private static Extractor sniff(ExtractorInput input) throws IOException {
            for (Extractor extractor : new DefaultExtractorsFactory().createExtractors()) {
                try {
                    if (extractor.sniff(input)) {
                        return extractor;
                    }
                } catch (EOFException ignored) {
                } finally {
                    input.resetPeekPosition();
                }
            }
            throw new IOException("no extractor reads this file");
        }

        /**
         * Index of the first track of the type, -1 when there is none.
         */
        int first() {
            for (int i = 0; i < formats.size(); i++) {
                Format format = formats.get(i);
                if (format != null && format.sampleMimeType != null && format.sampleMimeType.startsWith(type + "/")) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public TrackOutput track(int id, int trackType) {
            int index = formats.size();
            formats.add(null);
            return new TrackOutput() {
                // The bytes of the sample being read.
                private final ByteArrayOutputStream sample = new ByteArrayOutputStream();

                @Override
                public void format(Format format) {
                    formats.set(index, format);
                }

                @Override
                public int sampleData(DataReader input, int length, boolean allowEndOfInput, int sampleDataPart) throws IOException {
                    byte[] bytes = new byte[length];
                    int read = input.read(bytes, 0, length);
                    if (read == C.RESULT_END_OF_INPUT) {
                        if (allowEndOfInput) {
                            return read;
                        }
                        throw new EOFException();
                    }
                    sample.write(bytes, 0, read);
                    return read;
                }

                @Override
                public void sampleData(ParsableByteArray data, int length, int sampleDataPart) {
                    sample.write(data.getData(), data.getPosition(), length);
                    data.skipBytes(length);
                }

                @Override
                public void sampleMetadata(long timeUs, int flags, int size, int offset, @Nullable CryptoData cryptoData) {
                    // The sample's bytes end offset bytes before the last given, which belong to the next one.
                    byte[] bytes = sample.toByteArray();
                    sample.reset();
                    sample.write(bytes, bytes.length - offset, offset);
                    if (out == null || index != first()) {
                        return;
                    }
                    if (timeUs >= endUs) {
                        past = true;
                    } else if (timeUs >= startUs) {
                        try {
                            write(formats.get(index), bytes, bytes.length - offset - size, size);
                        } catch (IOException e) {
                            throw new UncheckedIOException(e);
                        }
                    }
                }
            };
        }

        /**
         * Writes the sample; an AAC frame after its ADTS header, made from the track's AudioSpecificConfig.
         */
        private void write(Format format, byte[] bytes, int from, int size) throws IOException {
            if (MimeTypes.AUDIO_AAC.equals(format.sampleMimeType)) {
                byte[] config = format.initializationData.get(0);
                int profile = ((config[0] & 0xFF) >> 3) - 1;
                int rate = ((config[0] & 0x07) << 1) | ((config[1] & 0xFF) >> 7);
                int channels = (config[1] >> 3) & 0x0F;
                int length = size + 7;
                out.write(new byte[]{(byte) 0xFF, (byte) 0xF1, (byte) ((profile << 6) | (rate << 2) | (channels >> 2)),
                        (byte) (((channels & 3) << 6) | (length >> 11)), (byte) (length >> 3), (byte) (((length & 7) << 5) | 0x1F),
                        (byte) 0xFC});
            }
            out.write(bytes, from, size);
        }

        @Override
        public void endTracks() {
            ended = true;
        }

        @Override
        public void seekMap(SeekMap seekMap) {
        }
    }
}
