/*
 * Compiles and links a pass-through shader pair at construction. draw samples a GL_TEXTURE_2D
 * texture onto a quad filling the given viewport of whatever framebuffer is bound.
 * FilterChainRenderer uses it to paint its final texture, and release deletes the GL objects once,
 * making later release calls do nothing.
 */
package cn.garnetro.opengl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 功能：draw to current view port
 */

public class TextureRenderer {
    private final String vertexShaderCode =
            "attribute vec4 vPosition;" +
                    "attribute vec2 inputTextureCoordinate;" +
                    "varying vec2 textureCoordinate;" +
                    "void main()" +
                    "{" +
                    "gl_Position = vPosition;" +
                    "textureCoordinate = inputTextureCoordinate;" +
                    "}";

    private final String fragmentShaderCode =
            "precision mediump float;" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D s_texture;\n" +
                    "void main() {" +
                    "  gl_FragColor = texture2D( s_texture, textureCoordinate );\n" +
                    "}";

    /**
     * A full-viewport quad in GL_TRIANGLE_STRIP order; paired with textureCoords, the bottom-left
     * corner samples (0, 0).
     */
    private static float vertexCoords[] = { // in counterclockwise order:
            -1.f, -1.f, // bottom left
            1.f, -1.f, // bottom right
            -1.f, 1.f, // top left
            1.f, 1.f // top right
    };

    private static float textureCoords[] =
            {0.0f, 0.0f,
                    1.f, 0.f,
                    0.f, 1.f,
                    1.f, 1.f};

    private FloatBuffer vertexBuffer, texCoordBuffer;

    private int vertexShader;

    private int fragmentShader;

    private int positionHandle, texCoordHandle;

    /**
     * Two floats of four bytes per vertex, matching the component count 2 of both attributes.
     */
    private final int stride = 8;

    private int program;

    public TextureRenderer() {
        ByteBuffer bb = ByteBuffer.allocateDirect(vertexCoords.length * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(vertexCoords);
        vertexBuffer.position(0);

        ByteBuffer bb2 = ByteBuffer.allocateDirect(textureCoords.length * 4);
        bb2.order(ByteOrder.nativeOrder());
        texCoordBuffer = bb2.asFloatBuffer();
        texCoordBuffer.put(textureCoords);
        texCoordBuffer.position(0);

        // Compiling here means the constructor needs a current GL context.
        vertexShader = ShaderUtils.loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        fragmentShader = ShaderUtils.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);

        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
    }

    /**
     * glCreateProgram returns 0 on failure, so a 0 program skips deletion, and setting -1
     * afterwards makes a second release a no-op.
     */
    public void release(){
        if (program > 0) {
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            GLES20.glDeleteProgram(program);
            program = -1;
        }
    }

    /**
     * viewport holds x, y, width, height and needs all four values. The viewport is not restored
     * afterwards.
     */
    public void draw(int texture, int... viewport) {
        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
        // glClear ignores the viewport, so unless scissor testing is on, the whole bound
        // framebuffer turns opaque black, not only the viewport area.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glUseProgram(program);
        ShaderUtils.checkGlError(fragmentShader, "glUseProgram");
        int h = GLES20.glGetUniformLocation(program, "s_texture");
        GLES20.glUniform1i(h, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // texture must be a GL_TEXTURE_2D, such as the framebuffer output of the other renderers.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        ShaderUtils.checkGlError(fragmentShader, "glBindTexture");
        this.positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2,
                GLES20.GL_FLOAT, false,
                this.stride, vertexBuffer);
        this.texCoordHandle = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        // Rewinds before handing the buffer to GL so reading starts at the first coordinate.
        texCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, this.stride, texCoordBuffer);
        // Four strip vertices form two triangles covering the viewport, with the bottom-left
        // corner sampling (0, 0), so a texture rendered through a framebuffer appears upright.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
        ShaderUtils.checkGlError(fragmentShader, "glUseProgram");
    }
}
