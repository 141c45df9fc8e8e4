/*
 * Writes each upright luminance plane as a PGM image, runs the tesseract program on it, and joins
 * its TSV word rows into one text block per block number, boxed by that block's row, before
 * handing the blocks to the processor.
 */
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the text recognizer: hands each frame's luminance plane as a PGM to Debian's
 * tesseract and gives the text blocks of its TSV output to the processor.
 */
public class TextRecognizer extends Detector<TextBlock> {

    public static class Builder {
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }

    /** The OCR program: the system property "tesseract", else tesseract on the PATH. */
    private final String program = System.getProperty("tesseract", "tesseract");
    TextRecognizer() {
    }

    /** Operational when tesseract can run. */
    public boolean isOperational() {
        try {
            // Operational here means the tesseract program starts and exits 0 for --version, not,
            // as in the library, that the on-device recognition dependencies are downloaded.
            return new ProcessBuilder(program, "--version").redirectErrorStream(true).start().waitFor() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * Reads one NV21 frame, turned clockwise by rotation degrees (0, 90, 180 or 270) to stand
     * upright.
     */
    public void receiveFrame(byte[] nv21, int width, int height, int rotation) throws IOException, InterruptedException {
        boolean turned = rotation % 180 != 0;
        int outWidth = turned ? height : width;
        int outHeight = turned ? width : height;
        byte[] plane = new byte[width * height];
        for (int y = 0; y < outHeight; y++) {
            for (int x = 0; x < outWidth; x++) {
                int sourceX = rotation == 0 ? x : rotation == 90 ? y : rotation == 180 ? width - 1 - x : width - 1 - y;
                int sourceY = rotation == 0 ? y : rotation == 90 ? height - 1 - x : rotation == 180 ? height - 1 - y : x;
                plane[y * outWidth + x] = nv21[sourceY * width + sourceX];
            }
        }
        File image = File.createTempFile("frame", ".pgm");
        try {
            try (OutputStream out = new FileOutputStream(image)) {
                out.write(("P5\n" + outWidth + " " + outHeight + "\n255\n").getBytes(StandardCharsets.US_ASCII));
                out.write(plane);
            }
            Process tesseract = new ProcessBuilder(program, image.getPath(), "stdout", "tsv").start();
            SparseArray<TextBlock> blocks = parse(new BufferedReader(new InputStreamReader(tesseract.getInputStream(), StandardCharsets.UTF_8)));
            if (tesseract.waitFor() != 0) {
                throw new IOException("tesseract failed with exit code " + tesseract.exitValue());
            }
            if (processor != null) {
                processor.receiveDetections(new Detections<>(blocks));
            }
        } finally {
            image.delete();
        }
    }

    /** Columns: level page block paragraph line word left top width height confidence text. */
    private static SparseArray<TextBlock> parse(BufferedReader tsv) throws IOException {
        Map<String, Rect> boxes = new LinkedHashMap<>();
        Map<String, StringBuilder> texts = new LinkedHashMap<>();
        String lastLine = null;
        for (String row = tsv.readLine(); row != null; row = tsv.readLine()) {
            String[] cells = row.split("\t");
            if (cells.length < 11 || !cells[0].matches("\\d+")) {
                continue;
            }
            String block = cells[2];
            int left = Integer.parseInt(cells[6]);
            int top = Integer.parseInt(cells[7]);
            if (cells[0].equals("2")) {
                boxes.put(block, new Rect(left, top, left + Integer.parseInt(cells[8]), top + Integer.parseInt(cells[9])));
            } else if (cells[0].equals("5") && cells.length > 11 && !cells[11].trim().isEmpty()) {
                StringBuilder text = texts.get(block);
                String line = block + "." + cells[3] + "." + cells[4];
                if (text == null) {
                    texts.put(block, new StringBuilder(cells[11].trim()));
                } else {
                    text.append(line.equals(lastLine) ? " " : "\n").append(cells[11].trim());
                }
                lastLine = line;
            }
        }
        SparseArray<TextBlock> blocks = new SparseArray<>();
        for (Map.Entry<String, StringBuilder> text : texts.entrySet()) {
            blocks.append(blocks.size(), new TextBlock(text.getValue().toString(), boxes.get(text.getKey())));
        }
        return blocks;
    }
}
