#!/bin/sh
# Stand-in for the label printer: a raw CUPS queue Etiquetas, the default, that sends each label to 127.0.0.1:9100.
set -e
pgrep -x cupsd >/dev/null || cupsd
until lpstat -r | grep -q 'is running'; do sleep 1; done
lpadmin -p Etiquetas -E -v socket://127.0.0.1:9100 -m raw
lpadmin -d Etiquetas
