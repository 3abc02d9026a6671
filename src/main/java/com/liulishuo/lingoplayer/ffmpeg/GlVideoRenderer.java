/*
 * Owns one GL program and three textures, and must be used on a thread whose GL context is
 * current. init compiles and links the shaders and sets up the textures; setSurfaceSize sets the
 * viewport; renderFrame uploads each plane and draws a quad that fills the viewport. init must run
 * first, since renderFrame uses the program and texture names that init creates.
 */
package com.liulishuo.lingoplayer.ffmpeg;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a decoded YUV frame (I420 or NV12) on the current GL surface, converting to RGB in a
 * fragment shader (BT.601).
 */
class GlVideoRenderer {
    /**
     * Passes the positions through unchanged, since QUAD is already in clip space, and hands the
     * texture coordinates to the fragment stage.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 in_pos;\n"
                    + "attribute vec2 in_tc;\n"
                    + "varying vec2 tc;\n"
                    + "void main() {\n"
                    + "  gl_Position = in_pos;\n"
                    + "  tc = in_tc;\n"
                    + "}\n";
    /**
     * Samples Y, then takes U and V either from two one-channel textures (I420) or from one
     * two-channel texture whose red and alpha hold U and V (NV12). It shifts luma down by a fixed
     * offset, centres chroma on zero, and applies fixed weights.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 tc;\n"
                    + "uniform sampler2D y_tex;\n"
                    + "uniform sampler2D u_tex;\n"
                    + "uniform sampler2D v_tex;\n"
                    + "uniform int nv12;\n"
                    + "void main() {\n"
                    + "  float y = texture2D(y_tex, tc).r - 0.0625;\n"
                    + "  vec2 uv = nv12 == 1 ? texture2D(u_tex, tc).ra : vec2(texture2D(u_tex, tc).r, texture2D(v_tex, tc).r);\n"
                    + "  uv -= 0.5;\n"
                    + "  gl_FragColor = vec4(1.164 * y + 1.596 * uv.y, 1.164 * y - 0.392 * uv.x - 0.813 * uv.y,"
                    + " 1.164 * y + 2.017 * uv.x, 1.0);\n"
                    + "}\n";
    // x, y, s, t of the four corners, as a triangle strip
    private static final float[] QUAD = {-1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f};

    /**
     * Texture names for units 0, 1 and 2: Y, then U (or interleaved UV for NV12), then V.
     */
    private final int[] textures = new int[3];
    /**
     * A direct, native-order buffer, as GLES20's client-side vertex arrays need; renderFrame
     * changes two of its values every frame.
     */
    private final FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD);
    private int program;

    void init() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        GLES20.glUseProgram(program);
        // Each sampler reads the texture unit of the same index, matching the units that upload
        // binds.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "y_tex"), 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "u_tex"), 1);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "v_tex"), 2);
        GLES20.glGenTextures(3, textures, 0);
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            // Linear filtering without mipmaps and clamp-to-edge wrapping keep textures of any
            // size complete in GLES 2.0, including widths that aren't powers of two; other
            // settings could make them sample black.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    void setSurfaceSize(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    void renderFrame(FFmpegFrameBuffer frame) {
        boolean nv12 = frame.pixelFormat == FFmpegFrameBuffer.PIXEL_FORMAT_NV12;
        // Chroma rows round up, so a height of 481 gives 241 chroma rows.
        int chromaHeight = (frame.height + 1) / 2;
        // Luma is uploaded at stride width, not frame width, so the row padding lands in the
        // texture; sMax crops it when drawing.
        upload(0, GLES20.GL_LUMINANCE, frame.yuvStrides[0], frame.height, frame.yuvPlanes[0]);
        if (nv12) {
            // In NV12 each two-channel texel holds one U,V pair, so the width in texels is half
            // the byte stride: 640 bytes give 320 texels.
            upload(1, GLES20.GL_LUMINANCE_ALPHA, frame.yuvStrides[1] / 2, chromaHeight, frame.yuvPlanes[1]);
        } else {
            upload(1, GLES20.GL_LUMINANCE, frame.yuvStrides[1], chromaHeight, frame.yuvPlanes[1]);
            upload(2, GLES20.GL_LUMINANCE, frame.yuvStrides[2], chromaHeight, frame.yuvPlanes[2]);
        }
        // The program must be in use before glUniform1i can set its nv12 flag.
        GLES20.glUseProgram(program);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "nv12"), nv12 ? 1 : 0);
        // The visible share of each padded row: width 636 and stride 640 give 0.99375, which hides
        // the four padding columns. The same share crops the chroma textures, which is exact only
        // when their width in texels is half the luma stride.
        float sMax = (float) frame.width / frame.yuvStrides[0];
        // Indices 6 and 14 are the s values of QUAD's two right-hand corners, the ones with x = 1.
        quad.put(6, sMax);
        quad.put(14, sMax);
        int position = GLES20.glGetAttribLocation(program, "in_pos");
        int texCoord = GLES20.glGetAttribLocation(program, "in_tc");
        // Attribute pointers read from the buffer's current position. Position 0 yields x,y and
        // position 2 yields s,t, each with a 16-byte (four-float) stride.
        quad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
        // Four vertices drawn as a strip form two triangles that cover the viewport. Corners with
        // y = 1 take t = 0, so the first uploaded row appears at the top.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private void upload(int unit, int format, int width, int height, ByteBuffer plane) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[unit]);
        // An alignment of 1 reads rows tightly packed. The default of 4 would skew rows whose byte
        // width isn't a multiple of 4, such as a stride of 638.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        // The texture is re-specified on every frame, so a frame of a new size needs no extra
        // handling.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format,
                GLES20.GL_UNSIGNED_BYTE, plane);
    }

    /**
     * Creates, loads and compiles one shader, then returns its handle for attaching to the
     * program.
     */
    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
