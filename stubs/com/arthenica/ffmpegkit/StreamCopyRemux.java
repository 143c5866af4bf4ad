// Stand-in for ffmpeg-kit (com.arthenica.ffmpegkit): the one FFmpeg command form the app runs, a stream copy
// "-y -i <input>... -c copy -movflags +faststart -f mp4 <output>". The H.264 and AAC tracks of MPEG-TS inputs and
// the tracks of fragmented MP4 inputs are written unchanged into one MP4, its index first, through jcodec.
package com.arthenica.ffmpegkit;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.function.BooleanSupplier;

import org.jcodec.codecs.aac.ADTSParser;
import org.jcodec.common.AudioFormat;
import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.Packet;
import org.jcodec.containers.mp4.Brand;
import org.jcodec.containers.mp4.MP4TrackType;
import org.jcodec.containers.mp4.MP4Util;
import org.jcodec.containers.mp4.WebOptimizedMP4Muxer;
import org.jcodec.containers.mp4.boxes.MovieBox;
import org.jcodec.containers.mp4.boxes.MovieFragmentBox;
import org.jcodec.containers.mp4.boxes.NodeBox;
import org.jcodec.containers.mp4.boxes.SampleEntry;
import org.jcodec.containers.mp4.boxes.TrackExtendsBox;
import org.jcodec.containers.mp4.boxes.TrackFragmentBaseMediaDecodeTimeBox;
import org.jcodec.containers.mp4.boxes.TrackFragmentBox;
import org.jcodec.containers.mp4.boxes.TrackFragmentHeaderBox;
import org.jcodec.containers.mp4.boxes.TrakBox;
import org.jcodec.containers.mp4.boxes.TrunBox;
import org.jcodec.containers.mp4.muxer.CodecMP4MuxerTrack;
import org.jcodec.containers.mp4.muxer.MP4MuxerTrack;

final class StreamCopyRemux {
    private static final int TS_PACKET = 188;
    private static final int TS_CLOCK = 90000;

    private final List<File> inputs;
    private final File output;

    private StreamCopyRemux(List<File> inputs, File output) {
        this.inputs = inputs;
        this.output = output;
    }

    /** The remux the command's words ask for, or null when the command is another one. */
    static StreamCopyRemux parse(List<String> words) {
        List<File> inputs = new ArrayList<>();
        int i = words.indexOf("-y") == 0 ? 1 : 0;
        while (i + 1 < words.size() && words.get(i).equals("-i")) {
            inputs.add(new File(words.get(i + 1)));
            i += 2;
        }
        List<String> rest = words.subList(i, words.size());
        // Only this exact tail after the inputs is taken, so another option order, an extra flag
        // or a -map gives null here, unlike FFmpeg, which accepts its options in any order and
        // combination.
        if (inputs.isEmpty() || rest.size() != 7
                || !rest.subList(0, 6).equals(Arrays.asList("-c", "copy", "-movflags", "+faststart", "-f", "mp4"))) {
            return null;
        }
        return new StreamCopyRemux(inputs, new File(rest.get(6)));
    }

    /** Words as a shell splits them: single quotes hold text as is, a backslash escapes the next character. */
    static List<String> shellWords(String command) {
        List<String> words = new ArrayList<>();
        StringBuilder word = null;
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            if (c == '\'') {
                int end = command.indexOf('\'', i + 1);
                if (end < 0) end = command.length();
                word = (word == null ? new StringBuilder() : word).append(command, i + 1, end);
                i = end;
            } else if (c == '\\' && i + 1 < command.length()) {
                word = (word == null ? new StringBuilder() : word).append(command.charAt(++i));
            } else if (Character.isWhitespace(c)) {
                if (word != null) words.add(word.toString());
                word = null;
            } else {
                word = (word == null ? new StringBuilder() : word).append(c);
            }
        }
        if (word != null) words.add(word.toString());
        return words;
    }

    /** Reads every input's tracks and writes them into the output; throws when an input can't be read. */
    void run(BooleanSupplier cancelled) throws IOException {
        List<Track> tracks = new ArrayList<>();
        List<RandomAccessFile> open = new ArrayList<>();
        try {
            // Every audio and video track of every input goes to the output, unlike FFmpeg, which
            // without -map keeps only one video and one audio stream chosen among all inputs.
            for (File input : inputs) {
                RandomAccessFile file = new RandomAccessFile(input, "r");
                open.add(file);
                ByteBuffer data = file.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
                if (data.remaining() >= TS_PACKET && data.get(0) == 0x47 && (data.remaining() == TS_PACKET || data.get(TS_PACKET) == 0x47)) {
                    tracks.addAll(readTransportStream(data));
                } else {
                    tracks.addAll(readFragmentedMp4(data, new org.jcodec.common.io.FileChannelWrapper(file.getChannel())));
                }
            }
            if (tracks.isEmpty()) throw new IOException("Output file #0 does not contain any stream");
            write(tracks, cancelled);
        } finally {
            for (RandomAccessFile file : open) file.close();
        }
    }

    private void write(List<Track> tracks, BooleanSupplier cancelled) throws IOException {
        int samples = 0;
        for (Track track : tracks) samples += track.samples.size();
        // The output is replaced here even when the command has no -y, unlike FFmpeg, which
        // overwrites an existing file only after -y or a yes at its prompt.
        if (output.exists() && !output.delete()) throw new IOException("Unable to replace " + output);
        try (SeekableByteChannel channel = NIOUtils.writableChannel(output)) {
            // Room for the index ahead of the media data (+faststart).
            WebOptimizedMP4Muxer muxer = new WebOptimizedMP4Muxer(channel, Brand.MP4, 4096 + 40 * samples);
            for (Track track : tracks) {
                MuxerTrack target;
                if (track.entry != null) {
                    MP4MuxerTrack copy = new MP4MuxerTrack(muxer.getNextTrackId(), track.video ? MP4TrackType.VIDEO : MP4TrackType.SOUND);
                    copy.addSampleEntry(track.entry);
                    target = muxer.addTrack(copy);
                } else if (track.video) {
                    target = muxer.addTrack(new CodecMP4MuxerTrack(muxer.getNextTrackId(), MP4TrackType.VIDEO, Codec.H264));
                } else {
                    ADTSParser.Header adts = ADTSParser.read(track.samples.get(0).data.duplicate());
                    target = muxer.addCompressedAudioTrack(Codec.AAC,
                            new AudioFormat(adts.getSampleRate(), 16, adts.getChanConfig(), true, false));
                }
                // Each track is moved to start at zero on its own, so a gap between the first
                // audio and first video times is lost, unlike FFmpeg, which keeps the offset
                // between streams.
                long firstDts = track.samples.get(0).dts;
                for (int i = 0; i < track.samples.size(); i++) {
                    if (cancelled.getAsBoolean()) throw new CancellationException();
                    Sample sample = track.samples.get(i);
                    long duration = i + 1 < track.samples.size() ? track.samples.get(i + 1).dts - sample.dts
                            : i > 0 ? sample.dts - track.samples.get(i - 1).dts : sample.duration;
                    if (sample.duration > 0 && track.entry != null) duration = sample.duration;
                    target.addFrame(Packet.createPacket(sample.data.duplicate(), sample.pts - firstDts, track.timescale,
                            duration, i, sample.key ? Packet.FrameType.KEY : Packet.FrameType.INTER, null));
                }
            }
            muxer.finish();
        }
    }

    // ---- MPEG-TS: PAT, PMT, then the PES packets of the H.264 (0x1B) and ADTS AAC (0x0F) streams ----

    private static List<Track> readTransportStream(ByteBuffer data) throws IOException {
        int pmtPid = -1;
        Map<Integer, Track> streams = new HashMap<>();
        Map<Integer, java.io.ByteArrayOutputStream> pending = new HashMap<>();
        List<Track> order = new ArrayList<>();
        for (int at = 0; at + TS_PACKET <= data.limit(); at += TS_PACKET) {
            // A byte other than the sync byte at a packet boundary ends the read with an error
            // here, unlike FFmpeg, which searches for the next sync byte and goes on.
            if (data.get(at) != 0x47) throw new IOException("Invalid data found when processing input (lost MPEG-TS sync)");
            boolean start = (data.get(at + 1) & 0x40) != 0;
            int pid = (data.get(at + 1) & 0x1F) << 8 | data.get(at + 2) & 0xFF;
            int control = data.get(at + 3) >> 4 & 3;
            int payload = at + 4 + ((control & 2) != 0 ? 1 + (data.get(at + 4) & 0xFF) : 0);
            if ((control & 1) == 0 || payload >= at + TS_PACKET) continue;
            if (pid == 0 || pid == pmtPid) {
                if (!start) continue;
                int section = payload + 1 + (data.get(payload) & 0xFF);
                int end = section + 3 + ((data.get(section + 1) & 0x0F) << 8 | data.get(section + 2) & 0xFF) - 4;
                if (pid == 0) {
                    for (int p = section + 8; p + 4 <= end; p += 4) {
                        if ((data.getShort(p) & 0xFFFF) != 0) pmtPid = data.getShort(p + 2) & 0x1FFF;
                    }
                } else {
                    int p = section + 12 + (data.getShort(section + 10) & 0x0FFF);
                    for (; p + 5 <= end; p += 5 + (data.getShort(p + 3) & 0x0FFF)) {
                        int type = data.get(p) & 0xFF, es = data.getShort(p + 1) & 0x1FFF;
                        // Only H.264 and ADTS AAC streams become tracks; any other stream type in
                        // the PMT is left out, unlike FFmpeg, which stream-copies other types too.
                        if ((type == 0x1B || type == 0x0F) && !streams.containsKey(es)) {
                            Track track = new Track(type == 0x1B, null, TS_CLOCK);
                            streams.put(es, track);
                            order.add(track);
                        }
                    }
                }
            } else if (streams.containsKey(pid)) {
                java.io.ByteArrayOutputStream pes = pending.get(pid);
                if (start) {
                    if (pes != null) addPes(streams.get(pid), pes.toByteArray());
                    pending.put(pid, pes = new java.io.ByteArrayOutputStream());
                }
                if (pes != null) {
                    byte[] bytes = new byte[at + TS_PACKET - payload];
                    data.position(payload);
                    data.get(bytes);
                    pes.write(bytes, 0, bytes.length);
                }
            }
        }
        for (Map.Entry<Integer, java.io.ByteArrayOutputStream> entry : pending.entrySet()) {
            addPes(streams.get(entry.getKey()), entry.getValue().toByteArray());
        }
        order.removeIf(track -> track.samples.isEmpty());
        return order;
    }

    /** One PES packet: a video access unit, or audio holding one ADTS frame or more. */
    private static void addPes(Track track, byte[] pes) throws IOException {
        if (pes.length < 9 || pes[0] != 0 || pes[1] != 0 || pes[2] != 1) throw new IOException("Invalid PES packet");
        int flags = pes[7] & 0xFF;
        int body = 9 + (pes[8] & 0xFF);
        if (body > pes.length) throw new IOException("Truncated PES packet");
        long pts = (flags & 0x80) != 0 ? timestamp(pes, 9) : track.nextDts() * TS_CLOCK / track.timescale;
        long dts = (flags & 0x40) != 0 ? timestamp(pes, 14) : pts;
        if (track.video) {
            track.samples.add(new Sample(ByteBuffer.wrap(pes, body, pes.length - body).slice(), dts, pts, 0, isIdr(pes, body)));
            return;
        }
        for (int at = body, frame = 0; at + 7 <= pes.length; ) {
            if ((pes[at] & 0xFF) != 0xFF || (pes[at + 1] & 0xF0) != 0xF0) throw new IOException("Invalid ADTS frame");
            int length = (pes[at + 3] & 3) << 11 | (pes[at + 4] & 0xFF) << 3 | (pes[at + 5] & 0xFF) >> 5;
            if (length < 7 || at + length > pes.length) throw new IOException("Truncated ADTS frame");
            // Audio is timed in its own samples, 1024 a frame.
            track.timescale = ADTSParser.read(ByteBuffer.wrap(pes, at, length)).getSampleRate();
            long time = pts * track.timescale / TS_CLOCK + 1024L * frame++;
            track.samples.add(new Sample(ByteBuffer.wrap(pes, at, length).slice(), time, time, 1024, true));
            at += length;
        }
    }

    private static long timestamp(byte[] b, int at) {
        return (b[at] & 0x0EL) << 29 | (b[at + 1] & 0xFFL) << 22 | (b[at + 2] & 0xFEL) << 14 | (b[at + 3] & 0xFFL) << 7 | (b[at + 4] & 0xFFL) >> 1;
    }

    private static boolean isIdr(byte[] b, int from) {
        for (int i = from; i + 3 < b.length; i++) {
            if (b[i] == 0 && b[i + 1] == 0 && b[i + 2] == 1 && (b[i + 3] & 0x1F) == 5) return true;
        }
        return false;
    }

    // ---- fragmented MP4: the tracks of the moov box, their samples from each moof and its trun boxes ----

    private static List<Track> readFragmentedMp4(ByteBuffer data, SeekableByteChannel channel) throws IOException {
        Map<Integer, Track> tracks = new HashMap<>();
        Map<Integer, TrackExtendsBox> defaults = new HashMap<>();
        List<Track> order = new ArrayList<>();
        for (MP4Util.Atom atom : MP4Util.getRootAtoms(channel)) {
            String type = atom.getHeader().getFourcc();
            if (type.equals("moov")) {
                MovieBox moov = (MovieBox) atom.parseBox(channel);
                for (TrakBox trak : moov.getTracks()) {
                    if (!trak.isVideo() && !trak.isAudio()) continue;
                    Track track = new Track(trak.isVideo(), trak.getSampleEntries()[0], trak.getTimescale());
                    tracks.put(trak.getTrackHeader().getTrackId(), track);
                    order.add(track);
                }
                for (TrackExtendsBox trex : NodeBox.findAllPath(moov, TrackExtendsBox.class, new String[]{"mvex", "trex"})) {
                    defaults.put(trex.getTrackId(), trex);
                }
            } else if (type.equals("moof")) {
                MovieFragmentBox moof = (MovieFragmentBox) atom.parseBox(channel);
                for (TrackFragmentBox traf : moof.getTracks()) {
                    Track track = tracks.get(traf.getTrackId());
                    if (track == null) throw new IOException("Fragment of an unknown track " + traf.getTrackId());
                    readFragment(track, traf, defaults.get(traf.getTrackId()), atom.getOffset(), data);
                }
            }
        }
        if (order.isEmpty()) throw new IOException("Invalid data found when processing input (no MPEG-TS or MP4 tracks)");
        // Samples come only from moof fragments, so an ordinary MP4 whose samples sit in the moov
        // tables yields tracks with no samples, which are dropped here, unlike FFmpeg, which reads
        // such files.
        order.removeIf(track -> track.samples.isEmpty());
        return order;
    }

    private static void readFragment(Track track, TrackFragmentBox traf, TrackExtendsBox trex, long moofOffset, ByteBuffer data)
            throws IOException {
        TrackFragmentHeaderBox tfhd = NodeBox.findFirst(traf, TrackFragmentHeaderBox.class, "tfhd");
        TrackFragmentBaseMediaDecodeTimeBox tfdt = NodeBox.findFirst(traf, TrackFragmentBaseMediaDecodeTimeBox.class, "tfdt");
        long dts = tfdt != null ? tfdt.getBaseMediaDecodeTime() : track.nextDts();
        long offset = tfhd.isBaseDataOffsetAvailable() ? tfhd.getBaseDataOffset() : moofOffset;
        int defaultSize = tfhd.isDefaultSampleSizeAvailable() ? tfhd.getDefaultSampleSize() : trex != null ? trex.getDefaultSampleBytes() : 0;
        int defaultDuration = tfhd.isDefaultSampleDurationAvailable() ? tfhd.getDefaultSampleDuration()
                : trex != null ? trex.getDefaultSampleDuration() : 0;
        int defaultFlags = tfhd.isDefaultSampleFlagsAvailable() ? tfhd.getDefaultSampleFlags() : trex != null ? trex.getDefaultSampleFlags() : 0;
        long next = -1;
        for (TrunBox trun : NodeBox.findAll(traf, TrunBox.class, "trun")) {
            long at = trun.isDataOffsetAvailable() ? offset + trun.getDataOffset() : next >= 0 ? next : offset;
            for (int i = 0; i < trun.getSampleCount(); i++) {
                int size = trun.isSampleSizeAvailable() ? trun.getSampleSizes()[i] : defaultSize;
                int duration = trun.isSampleDurationAvailable() ? trun.getSampleDurations()[i] : defaultDuration;
                int flags = i == 0 && trun.isFirstSampleFlagsAvailable() ? trun.getFirstSampleFlags()
                        : trun.isSampleFlagsAvailable() ? trun.getSamplesFlags()[i] : defaultFlags;
                int composition = trun.isSampleCompositionOffsetAvailable() ? trun.getSampleCompositionOffsets()[i] : 0;
                if (at + size > data.capacity()) throw new IOException("Sample data beyond the end of the input");
                data.limit(data.capacity()).position((int) at);
                ByteBuffer sample = data.slice();
                sample.limit(size);
                track.samples.add(new Sample(sample, dts, dts + composition, duration, (flags & 0x10000) == 0));
                dts += duration;
                at += size;
            }
            next = at;
        }
    }

    private static final class Track {
        final boolean video;
        /** The sample description of an MP4 input; null for MPEG-TS, whose description comes from the stream. */
        final SampleEntry entry;
        int timescale;
        final List<Sample> samples = new ArrayList<>();

        Track(boolean video, SampleEntry entry, int timescale) {
            this.video = video;
            this.entry = entry;
            this.timescale = timescale;
        }

        long nextDts() {
            if (samples.isEmpty()) return 0;
            Sample last = samples.get(samples.size() - 1);
            return last.dts + last.duration;
        }
    }

    private static final class Sample {
        final ByteBuffer data;
        final long dts;
        final long pts;
        final long duration;
        final boolean key;

        Sample(ByteBuffer data, long dts, long pts, long duration, boolean key) {
            this.data = data;
            this.dts = dts;
            this.pts = pts;
            this.duration = duration;
            this.key = key;
        }
    }
}
