#version 150

uniform sampler2D DiffuseSampler;

// Offsets from neutral (0 = unchanged): Saturation -1..2, Brightness -1..1, Contrast -1..2, Hue in degrees.
uniform float Saturation;
uniform float Brightness;
uniform float Contrast;
uniform float Hue;

in vec2 texCoord;

out vec4 fragColor;

vec3 rotateHue(vec3 color, float degrees) {
    float angle = radians(degrees);
    vec3 axis = vec3(0.57735);
    float c = cos(angle);
    return color * c + cross(axis, color) * sin(angle) + axis * dot(axis, color) * (1.0 - c);
}

void main() {
    vec3 color = texture(DiffuseSampler, texCoord).rgb;
    color = rotateHue(color, Hue);
    float luma = dot(color, vec3(0.2126, 0.7152, 0.0722));
    color = mix(vec3(luma), color, 1.0 + Saturation);
    color = (color - 0.5) * (1.0 + Contrast) + 0.5;
    color += Brightness;
    fragColor = vec4(clamp(color, 0.0, 1.0), 1.0);
}
